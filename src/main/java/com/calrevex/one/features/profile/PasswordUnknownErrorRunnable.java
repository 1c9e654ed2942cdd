/*
 * Runs on the UI thread when a password or number request gets an unmatched reply, passing the
 * password_unknown_error text to showLongToast.
 */
package com.calrevex.one.features.profile;

import com.calrevex.one.R;

final class PasswordUnknownErrorRunnable
		implements Runnable {
	private final UiThreadCallbacks callbacks;

	PasswordUnknownErrorRunnable(UiThreadCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		String message = this.callbacks.activity.getString(R.string.password_unknown_error);
		this.callbacks.activity.showLongToast(message);
	}
}
