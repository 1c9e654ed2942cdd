/*
 * Popup-menu click handler: starts a call to the SIP URI address with call type 2, the only
 * difference from MenuOneClickListener, then dismisses the popup.
 */
package com.calrevex.one.messages;

import android.view.View;

class MenuTwoClickListener implements View.OnClickListener {
	final MessagesActivity activity;

	MenuTwoClickListener(MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startCallWithType(activity.getSipUri().getAddress(), 2);
		activity.threadActionsPopup.dismiss();
	}
}
