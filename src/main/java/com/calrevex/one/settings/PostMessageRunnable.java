/*
 * When run, sends empty message 1 to the activity's uiHandler, as posted by notifyHandler.
 */
package com.calrevex.one.settings;

class PostMessageRunnable implements Runnable {

	final SettingsActivity activity;

	PostMessageRunnable(SettingsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.uiHandler.sendEmptyMessage(1);
	}

}
