/*
 * Runnable posted to the activity's handler when the access-number XML cannot be parsed, showing a
 * long error toast.
 */
package com.calrevex.one.settings;

import android.widget.Toast;

class ParseErrorToast
	implements Runnable {
	final AccessNumbersFetchTask task;

	ParseErrorToast(AccessNumbersFetchTask task) {
		this.task = task;
	}

	@Override
    public void run() {
		Toast.makeText(task.activity.context, "Problem parsing the response", Toast.LENGTH_LONG).show();
	}
}
