/*
 * Runs on the UI thread after SelectDidNumberThread gets reply 200: it shows password_set_success
 * through showLongToast, masks passwordView with ******, and installs the toggle listener built
 * for true, as in PasswordFieldUpdateRunnable's true case.
 */
package com.calrevex.one.features.profile;

import android.text.InputType;

import com.calrevex.one.R;

final class PasswordSetSuccessRunnable
		implements Runnable {
	private final UiThreadCallbacks callbacks;

	PasswordSetSuccessRunnable(UiThreadCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		String message = this.callbacks.activity.getString(R.string.password_set_success);
		this.callbacks.activity.showLongToast(message);
		this.callbacks.activity.passwordView.setText("******");
		this.callbacks.activity.passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.callbacks.activity.passwordView.setOnClickListener(this.callbacks.activity
				.createToggleListener(true));
	}
}
