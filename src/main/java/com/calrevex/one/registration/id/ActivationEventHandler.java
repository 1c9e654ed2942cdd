package com.calrevex.one.registration.id;

import com.calrevex.one.registration.account.AccountCallback;

/**
 * Account callbacks during login; only connection errors, bad deactivation, onAccount and
 * onVerificationRequired have any effect.
 */
class ActivationEventHandler implements AccountCallback {
   final LoginFragment fragment;

   ActivationEventHandler(LoginFragment fragment) {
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
        fragment.helper.post(new ActivationConnectionErrorToast(this), "onConnectionError");
    }

    @Override
    public void onBadDeactivation() {
        fragment.helper.post(new DeactivatedAccountToast(this), "onConnectionError");
    }

    @Override
    public void onActivated() {

    }

    @Override
    public void onDeactivated() {

    }

    @Override
    public void onNotActivated() {

    }

    @Override
    public void onWrongUserPass() {

    }

    @Override
    public void onActivationChecked(Boolean b) {

    }

    @Override
    public void onTooManyDevices() {

    }

    @Override
    public void onDeviceStateChanged(boolean b) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onUsedEmail() {

    }

    @Override
    public void onWrongEmail() {

    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onWrongCode() {

    }

    @Override
    public void onAccount(String otherEmail, String legacyPassword, String userName, String verification_code) {
        // Passes userName, verification_code, otherEmail and legacyPassword, which the runnable
        // stores as email, password, code and name.
        fragment.helper.post(new ActivateAccountRunnable(this, userName, verification_code, otherEmail, legacyPassword), "onConnectionError");
    }

    @Override
    public void onNoAccount() {

    }

    @Override
    public void onAccountCreated(String userName, String password, String legacyPassword, String verification_code) {

    }

    @Override
    public void onVerificationRequired() {
        // Verification switches the login form to state 3 instead of finishing.
        fragment.helper.post(new ShowActivationStateRunnable(this), "onConnectionError");
    }
}
