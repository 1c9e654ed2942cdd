/*
 * Popup-menu click handler: starts a call to the activity's SIP URI address with call type 1, then
 * dismisses the thread actions popup.
 */
package com.calrevex.one.messages;

import android.view.View;

class MenuOneClickListener implements View.OnClickListener {
	final MessagesActivity activity;

	MenuOneClickListener(MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startCallWithType(activity.getSipUri().getAddress(), 1);			
		activity.threadActionsPopup.dismiss();	
	}
}
