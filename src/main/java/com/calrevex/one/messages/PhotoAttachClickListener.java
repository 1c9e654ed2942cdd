/*
 * Attachment-popup click handler: logs the choice, starts photo attachment on the activity, then
 * closes the popup through dismissPopup().
 */
package com.calrevex.one.messages;

import android.view.View;

import com.voipswitch.util.Logger;

class PhotoAttachClickListener implements View.OnClickListener {

	final BaseMessageActivity activity;

	PhotoAttachClickListener(BaseMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {			
		Logger.debug("Attachment: foto");						
		activity.attachPhoto();			
		activity.dismissPopup();
	}
}
