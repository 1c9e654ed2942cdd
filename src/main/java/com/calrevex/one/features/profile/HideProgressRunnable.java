/*
 * Closes the activity's progress dialog on the UI thread, but only when it exists, is showing and
 * the activity is not finishing.
 */
package com.calrevex.one.features.profile;

final class HideProgressRunnable
		implements Runnable {
	private final UiThreadCallbacks callbacks;

	HideProgressRunnable(UiThreadCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		if (callbacks.activity.progressDialog != null && callbacks.activity.progressDialog.isShowing() && !callbacks.activity
				.isFinishing()) {
			callbacks.activity.progressDialog.dismiss();
		}

	}
}
