/*
 * Turns login outcomes into UI work passed to the fragment's helper. onStart shows a progress
 * dialog and onEnd hides it, and both runnables share the progressDialog field kept here. A
 * registered account finishes sign-in. Wrong credentials, an inactive account, too many devices,
 * and connection or unknown errors each show a toast. The remaining callbacks are empty, so those
 * outcomes leave the login screen unchanged.
 */
package com.calrevex.one.registration.id;

import android.app.ProgressDialog;

import com.voipswitch.util.Logger;

class LoginEventHandler implements RegistrationEvents {
    /**
     * ShowLoginProgressRunnable sets this field, and HideLoginProgressRunnable cancels it and sets
     * it back to null; it is null while no dialog is up.
     */
    ProgressDialog progressDialog;
    final LoginFragment fragment;

    LoginEventHandler(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServerError() {

    }

    @Override
    public void onInvalidResponse() {

    }

    @Override
    public void onConnectionError() {
        fragment.helper.post(new LoginConnectionErrorToast(this), "onConnectionError");
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onRegistered(final String vippieId, final String password, final String countryCode, final String userName) {
        // Arguments are passed in order: vippieId becomes the runnable's email, countryCode its
        // code and userName its name.
        fragment.helper.post(new LoginAccountRunnable(this, vippieId, password, countryCode, userName), "onAccount");
    }

    @Override
    public void onWrongUserPass() {
        fragment.helper.post(new LoginWrongPasswordToast(this), "onWrongUserPass");
    }

    @Override
    public void onUsedVippieId(final String voicemail) {

    }

    @Override
    public void onUsedEmail(final String email) {

    }

    @Override
    public void onWrongEmail(final String email) {

    }

    @Override
    public void onWaitingForActivation(final String userName, final String password) {

    }

    @Override
    public void onNotActivated() {
        fragment.helper.post(new NotActivatedToast(this), "onNotActivated");
    }

    @Override
    public void onEnd() {
        fragment.helper.post(new HideLoginProgressRunnable(this), "onEnd");
    }

    @Override
    public void onStart() {
        fragment.helper.post(new ShowLoginProgressRunnable(this), "onStart");
    }

    /**
     * A bare success code carries no credentials, so there is nothing to log in with; the form
     * stays as it is.
     */
    @Override
    public void onSuccess() {
        Logger.info("LoginEventHandler: authorize answered without credentials");
    }

    @Override
    public void onUnknownError() {
        // Unknown errors get the same connection-problem toast as onConnectionError.
        fragment.helper.post(new LoginConnectionErrorToast(this), "onUnknownError");
    }

    @Override
    public void onTooManyDevices() {
        fragment.helper.post(new TooManyDevicesToast(this), "onTooManyDevices");
    }
}
