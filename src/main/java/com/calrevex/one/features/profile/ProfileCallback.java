/*
 * Progress show and hide hooks plus one method per outcome of setting, checking or changing the
 * password, or of a failed connection.
 */
package com.calrevex.one.features.profile;

/**
 * Results of the password and number requests that PasswordManager's worker threads report.
 */
interface ProfileCallback {

	void showProgress();

	void hideProgress();

	void onPasswordSetSuccess();

	void onPasswordFieldReady(boolean passwordSet);

	void onPasswordUnknownError();

	void onWrongOldPassword();

	void onPasswordChanged();

	void onCommunicationError();

	void onNewPasswordSame();
}
