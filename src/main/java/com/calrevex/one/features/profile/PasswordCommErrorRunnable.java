/*
 * Runs on the UI thread when a password or number request throws, passing the
 * password_communication_error text to the activity's showLongToast.
 */
package com.calrevex.one.features.profile;

import com.calrevex.one.R;

final class PasswordCommErrorRunnable
		implements Runnable {
	private final UiThreadCallbacks callbacks;

	PasswordCommErrorRunnable(UiThreadCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		String message = this.callbacks.activity.getString(R.string.password_communication_error);
		this.callbacks.activity.showLongToast(message);
	}
}
