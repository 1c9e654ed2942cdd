/*
 * Runs the hello check. It fetches a response through the dialer activity and parses it as JSON
 * holding two version strings and release notes. It compares these with the installed version and
 * queues an update dialog on the activity's handler. Registration is triggered on every path
 * except an obligatory update.
 */
package com.calrevex.one;

import org.json.JSONObject;

import com.voipswitch.util.Logger;

class HelloCheckRunnable implements Runnable {
	final DialerTabsActivity activity;
	
	HelloCheckRunnable(DialerTabsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String response =
				this.activity.fetchHelloMessage();
		String versionToCheck = 
				VippieApplication.getAppVersionName();
		Logger.info("DialerTabsActivity: " +
				"response from Hello: " +
				response +
				" version is: " +
				versionToCheck);
		if (response != null) {
			// Responses of three characters or fewer carry no version data, so the app simply
			// registers.
			if (response.length() > 3) {
				try {
					JSONObject result =
							new JSONObject(response);
					String hardUpdateVersion =
							result.getString("mv");
					String softUpdateVersion =
							result.getString("cv");
					String releaseNotesMessage =
							result.getString("rn");
					// Versions are split on literal dots, so "2.3.1" becomes ["2","3","1"] before
					// being passed to isVersionOlder.
					String[] currVersion =
							versionToCheck.split("\\.");
					String[] hardUpdate =
							hardUpdateVersion.split("\\.");
					String[] softUpdate =
							softUpdateVersion.split("\\.");
					// Exit-requested is set before any comparison, on every path where the JSON
					// parsed.
					VippieApplication.setExitRequested(true);
					// The obligatory check comes first: an installed version older than the "mv"
					// version sends message 1, and registration is skipped.
					if (this.activity.isVersionOlder(currVersion,
							hardUpdate)) {
						// message hard upgrade
						this.activity.handler.sendMessage(
								this.activity.handler.obtainMessage(1, releaseNotesMessage));
					} else {
						// A version older only than the "cv" version sends message 0 for the
						// optional dialog, and registration still follows.
						if (this.activity.isVersionOlder(currVersion,
							softUpdate)) {
						// message soft upgrade
						this.activity.handler.sendMessage(
								this.activity.handler.obtainMessage(0, releaseNotesMessage));
						}
						// Unless the update is obligatory, the app registers.
						VippieApplication.triggerRegister();
					}					
				} catch (Exception exception) {
					// Any failure, such as a key missing for getString, still sets exit-requested
					// and registers.
					Logger.warn("DialerActivity problem parsing version response, conditionaly register", exception);
					VippieApplication.setExitRequested(true);
					VippieApplication.triggerRegister();
				}
			} else {
				VippieApplication.triggerRegister();
			}
		} else {
			// A null response skips the check entirely, and registration goes ahead.
			Logger.error("DialerTabsActivity: can't do hello check repsonse is " + response);	
			VippieApplication.triggerRegister();
		}
	}
}
