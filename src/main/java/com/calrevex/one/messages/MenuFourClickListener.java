/*
 * Popup-menu click handler: opens contact info for the activity's current thread, then dismisses
 * the thread actions popup.
 */
package com.calrevex.one.messages;

import android.view.View;

class MenuFourClickListener implements View.OnClickListener {
	final MessagesActivity activity;

	MenuFourClickListener(MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openContactInfo(activity.thread);		
		activity.threadActionsPopup.dismiss();
	}
}
