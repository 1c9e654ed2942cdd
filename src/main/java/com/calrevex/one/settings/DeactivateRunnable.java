/*
 * Only requestDeactivation and the log run on this thread; the activity's UI is touched solely
 * through uiHandler posts.
 */
package com.calrevex.one.settings;

import com.voipswitch.util.Logger;

/**
 * Runs on its own thread: asks the server to remove the account. The reply "200" wipes the local
 * account (deactivateDialer, on the UI thread: the RegistrationHandler it builds needs a looper);
 * anything else shows the error toast on the UI thread.
 */
class DeactivateRunnable implements Runnable {

	final SettingsActivity activity;

	DeactivateRunnable(SettingsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String response = activity.requestDeactivation();
		Logger.debug("SettingsActivity deactivation response: " + response);
		// The reply is trimmed, so "200" followed by a newline counts; null, empty or any other
		// reply such as "500" takes the error path.
		if (response != null && "200".equals(response.trim())) {
			activity.uiHandler.post(activity::deactivateDialer);
		} else {
			activity.uiHandler.post(new DeactivationErrorRunnable(this));
		}
	}
}
