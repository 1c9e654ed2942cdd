/*
 * Runs on the UI thread when ChangePasswordThread gets reply 440, passing the
 * password_wrong_old_pass text to the activity's showLongToast.
 */
package com.calrevex.one.features.profile;

import com.calrevex.one.R;

final class WrongOldPasswordRunnable
		implements Runnable {
	private final UiThreadCallbacks callbacks;

	WrongOldPasswordRunnable(UiThreadCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		String message = this.callbacks.activity.getString(R.string.password_wrong_old_pass);
		this.callbacks.activity.showLongToast(message);
	}
}
