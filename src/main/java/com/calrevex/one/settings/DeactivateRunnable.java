package com.calrevex.one.settings;

import com.voipswitch.util.Logger;

/**
 * Runs on its own thread: asks the server to remove the account. The reply "200" wipes the local
 * account (deactivateDialer); anything else shows the error toast on the UI thread.
 */
class DeactivateRunnable implements Runnable {

	final SettingsActivity activity;

	DeactivateRunnable(SettingsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String response = activity.requestDeactivation();
		Logger.debug("SettingsActivity deactivation response: " + response);
		if (response != null && "200".equals(response.trim())) {
			activity.deactivateDialer();
		} else {
			activity.uiHandler.post(new DeactivationErrorRunnable(this));
		}
	}
}
