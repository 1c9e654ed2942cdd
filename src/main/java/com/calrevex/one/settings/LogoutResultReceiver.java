/*
 * Every callback broadcast makes one onLogoutComplete call, so two broadcasts call it twice; the
 * receiver keeps no state.
 */
package com.calrevex.one.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Logger;

/**
 * Gets the push logout callback. The account is already logged out locally, so the logout
 * completes whatever the push web service answered.
 */
class LogoutResultReceiver extends BroadcastReceiver {

	final SettingsActivity activity;

	LogoutResultReceiver(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// logout_state is read only for the log and defaults to false when the extra is absent.
		Logger.debug("SettingsActivity logout state: " + intent.getBooleanExtra("logout_state", false));
		activity.onLogoutComplete();
	}
}
