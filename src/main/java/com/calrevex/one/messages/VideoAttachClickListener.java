/*
 * Attachment-popup click handler: logs the choice, starts video attachment on the activity, then
 * closes the popup through dismissPopup().
 */
package com.calrevex.one.messages;

import android.view.View;

import com.voipswitch.util.Logger;

class VideoAttachClickListener implements View.OnClickListener {

	final BaseMessageActivity activity;

	VideoAttachClickListener(BaseMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {			
		Logger.debug("Attachment: video");												
		activity.attachVideo();			
		activity.dismissPopup();
	}
}
