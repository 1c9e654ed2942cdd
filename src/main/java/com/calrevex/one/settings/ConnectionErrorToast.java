/*
 * Runnable posted to the activity's handler when the access-number request fails, showing a long
 * toast on the handler's thread.
 */
package com.calrevex.one.settings;

import android.widget.Toast;

class ConnectionErrorToast
	implements Runnable {
	final AccessNumbersFetchTask task;

	ConnectionErrorToast(AccessNumbersFetchTask fetchTask) {
		task = fetchTask;
	}

	@Override
	public void run() {
		Toast.makeText(task.activity.context, "Problem with internet connection", Toast.LENGTH_LONG).show();
	}
}
