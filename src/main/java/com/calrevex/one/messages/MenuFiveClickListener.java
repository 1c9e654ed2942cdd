/*
 * Popup-menu click handler: passes the activity's address to toFileUri, then dismisses the thread
 * actions popup so it closes after the choice.
 */
package com.calrevex.one.messages;

import android.view.View;

class MenuFiveClickListener implements View.OnClickListener {
	final MessagesActivity activity;

	MenuFiveClickListener(MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {		   
		activity.toFileUri(activity.address);						
	    activity.threadActionsPopup.dismiss();					
	}
}
