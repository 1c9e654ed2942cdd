/*
 * Shares onLogoutComplete with LogoutResultReceiver, so a deactivation ends exactly like a logout;
 * it keeps no state of its own.
 */
package com.calrevex.one.settings;

/**
 * Posted when the deactivation has cleared everything: the app closes the same way as after a
 * logout and comes back at Main.
 */
class SettingsFinishRunnable implements Runnable {

	final SettingsActivity activity;

	SettingsFinishRunnable(SettingsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.onLogoutComplete();
	}
}
