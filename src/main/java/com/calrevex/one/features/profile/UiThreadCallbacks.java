/*
 * Implements ProfileCallback for the worker threads by wrapping each callback in a Runnable and
 * handing it to runOnUiThread, so MyProfileActivity's views are touched only on the UI thread.
 * Runnables posted from one worker thread run in posting order, so the hideProgress queued last
 * runs after the result toast.
 */
package com.calrevex.one.features.profile;

final class UiThreadCallbacks
		implements ProfileCallback {
	/**
	 * Package-private so each runnable can reach the activity's views and helpers.
	 */
	final MyProfileActivity activity;

	UiThreadCallbacks(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void showProgress() {
		this.activity.runOnUiThread(new ShowProgressRunnable(this));
	}

	@Override
	public void hideProgress() {
		this.activity.runOnUiThread(new HideProgressRunnable(this));
	}

	@Override
	public void onPasswordSetSuccess() {
		this.activity.runOnUiThread(new PasswordSetSuccessRunnable(this));
	}

	@Override
	public void onPasswordFieldReady(boolean passwordSet) {
		this.activity.runOnUiThread(new PasswordFieldUpdateRunnable(this, passwordSet));
	}

	@Override
	public void onPasswordUnknownError() {
		this.activity.runOnUiThread(new PasswordUnknownErrorRunnable(this));
	}

	@Override
	public void onWrongOldPassword() {
		this.activity.runOnUiThread(new WrongOldPasswordRunnable(this));
	}

	@Override
	public void onPasswordChanged() {
		this.activity.runOnUiThread(new PasswordChangedRunnable(this));
	}

	@Override
	public void onCommunicationError() {
		this.activity.runOnUiThread(new PasswordCommErrorRunnable(this));
	}

	@Override
	public void onNewPasswordSame() {
		this.activity.runOnUiThread(new NewPasswordSameRunnable(this));
	}
}
