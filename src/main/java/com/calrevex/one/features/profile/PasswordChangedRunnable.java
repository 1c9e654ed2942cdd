/*
 * Runs on the UI thread when ChangePasswordThread gets reply 200, passing the password_changed
 * text to the activity's showLongToast.
 */
package com.calrevex.one.features.profile;

import com.calrevex.one.R;

final class PasswordChangedRunnable
		implements Runnable {
	private final UiThreadCallbacks callbacks;

	PasswordChangedRunnable(UiThreadCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		String message = this.callbacks.activity.getString(R.string.password_changed);
		this.callbacks.activity.showLongToast(message);
	}
}
