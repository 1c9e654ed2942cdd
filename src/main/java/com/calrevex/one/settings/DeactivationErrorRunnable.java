/*
 * Shows a long toast with the deactivation error text, using the context of the activity held by
 * the given DeactivateRunnable.
 */
package com.calrevex.one.settings;

import android.widget.Toast;

import com.calrevex.one.R;

class DeactivationErrorRunnable implements Runnable {

	final DeactivateRunnable task;

	DeactivationErrorRunnable(DeactivateRunnable task) {
		this.task = task;
	}

	public void run() {
		Toast.makeText(task.activity.context,
				task.activity.getText(R.string.error_deactivating),
				Toast.LENGTH_LONG).show();
	}
}
