/*
 * Opens the progress dialog on the UI thread unless it is already showing; when progressDialog is
 * null, showProgressDialog is not called.
 */
package com.calrevex.one.features.profile;

final class ShowProgressRunnable
		implements Runnable {
	private final UiThreadCallbacks callbacks;

	ShowProgressRunnable(UiThreadCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		if (callbacks.activity.progressDialog != null && !callbacks.activity.progressDialog.isShowing()) {
			callbacks.activity.showProgressDialog();
		}

	}
}
