/*
 * Sets up passwordView on the UI thread after FetchDidNumbersThread gets reply 437 (true) or 438
 * (false): true masks the field with ****** and false shows the set_password hint.
 */
package com.calrevex.one.features.profile;

import android.text.InputType;

import com.calrevex.one.R;

final class PasswordFieldUpdateRunnable
		implements Runnable {
	private final UiThreadCallbacks callbacks;
	private final boolean showPassword;

	PasswordFieldUpdateRunnable(UiThreadCallbacks callbacks, boolean showPassword) {
		this.callbacks = callbacks;
		this.showPassword = showPassword;
	}

	@Override
	public void run() {
		// Installed before the branch, so both outcomes get a click listener built from the same
		// flag.
		this.callbacks.activity.passwordView.setOnClickListener(this.callbacks.activity
				.createToggleListener(this.showPassword));
		if (this.showPassword) {
			this.callbacks.activity.passwordView.setText("******");
			this.callbacks.activity.passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			this.callbacks.activity.passwordView.setHint(R.string.set_password);
		}

	}
}
