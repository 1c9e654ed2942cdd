/*
 * Built without a looper, so it binds to the looper of the creating thread, which must have one;
 * any other message code is ignored.
 */
package com.calrevex.one.settings;

import android.os.Handler;
import android.os.Message;

import com.calrevex.one.VippieApplication;

/**
 * Message 1 (sent after a logout or deactivation) closes the screen and exits the app; the
 * pending launch of Main then opens the login.
 */
class SettingsHandler extends Handler {

	final SettingsActivity activity;

	SettingsHandler(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.finish();
			VippieApplication.exit();
		}
	}
}
