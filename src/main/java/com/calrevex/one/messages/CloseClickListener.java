/*
 * Click listener that closes the message activity it was given by calling its finish().
 */
package com.calrevex.one.messages;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final BaseMessageActivity activity;

	CloseClickListener(BaseMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {			
		activity.finish();
	}
}
