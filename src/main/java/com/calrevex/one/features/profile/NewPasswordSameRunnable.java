/*
 * Runs on the UI thread when ChangePasswordThread gets reply 439, passing the
 * new_password_equals_old_error text to the activity's showLongToast.
 */
package com.calrevex.one.features.profile;

import com.calrevex.one.R;

final class NewPasswordSameRunnable
		implements Runnable {
	private final UiThreadCallbacks callbacks;

	NewPasswordSameRunnable(UiThreadCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		String message = this.callbacks.activity.getString(R.string.new_password_equals_old_error);
		this.callbacks.activity.showLongToast(message);
	}
}
