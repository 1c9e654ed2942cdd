/*
 * The logout is asynchronous: this listener returns right after the broadcast, and the settings
 * screen learns that it finished only from the callback.
 */
package com.calrevex.one.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.push.VippiePushReceiver;

/**
 * Yes in the logout dialog: the account is marked logged out, then the push receiver is asked to
 * log out, which answers with the LOGOUT_CALLBACK broadcast that LogoutResultReceiver waits for.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	LogoutConfirmListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		VippieApplication.getSettings().setRegistrationFlag(false);
		Intent logout = new Intent("com.google.android.c2dm.intent.LOGOUT_vps");
		// setClass makes the intent explicit, so only the push receiver class gets it, whatever
		// else listens for that action.
		logout.setClass(activity, VippiePushReceiver.class);
		activity.sendBroadcast(logout);
	}
}
