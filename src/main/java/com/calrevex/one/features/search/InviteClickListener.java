/*
 * Sends an invitation to the trimmed search text: by email in state 3, posted when an email lookup
 * finds nobody, and by SMS in state 5, posted when a phone lookup finds nobody. Any other state
 * sends nothing.
 */
package com.calrevex.one.features.search;

import android.app.Activity;
import android.view.View;

import com.calrevex.one.features.tellfriend.InviteSender;
import com.voipswitch.util.Logger;

class InviteClickListener implements View.OnClickListener{

	final UserAddActivity activity;

	InviteClickListener(UserAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("Invite Section pressed");
		// The activity context is cast to Activity, so this listener needs an Activity context.
		InviteSender invite = new InviteSender((Activity) activity.context);
		switch (activity.stateHandler.getState()) {
		case 3:
			invite.sendEmail(activity.searchText.getText().toString().trim());
			break;
		case 5:
			invite.sendSms(activity.searchText.getText().toString().trim());
			break;
		}
	}
}
