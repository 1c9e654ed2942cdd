/*
 * Popup-menu click handler: calls the activity's finishLoading(), then dismisses the thread
 * actions popup.
 */
package com.calrevex.one.messages;

import android.view.View;

class MenuThreeClickListener implements View.OnClickListener {	
	final MessagesActivity activity;

	MenuThreeClickListener(MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishLoading();
		activity.threadActionsPopup.dismiss();
	}
}
