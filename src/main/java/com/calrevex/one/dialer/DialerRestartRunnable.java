/*
 * Restarts the application when the app state says a restart is needed. Then, in either case, it
 * starts the tabbed dialer activity with the ACTION_RESTORE action in a new task.
 */
package com.calrevex.one.dialer;

import android.content.Intent;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.VippieApplication;

class DialerRestartRunnable implements Runnable {

	final BaseCallingActivity activity;

	DialerRestartRunnable(BaseCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		if (VippieApplication.getAppState().needsRestart()) {
			VippieApplication.restart();
		}
		Intent intent = new Intent(activity, DialerTabsActivity.class)
				.setAction("ACTION_RESTORE").addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
	}

}
