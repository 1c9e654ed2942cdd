/*
 * Turns registration outcomes into UI work on the register screen, mostly by posting runnables
 * through the fragment's helper. onStart and onEnd show and hide one progress dialog kept in the
 * shared progressDialog field. A used name or e-mail, a wrong e-mail, wrong credentials, and
 * connection or unknown errors show toasts, and waiting for activation opens the registration
 * dialog with the new credentials. Empty callbacks leave the screen unchanged.
 */
package com.calrevex.one.registration.id;

import android.app.ProgressDialog;

class RegistrationEventHandler implements RegistrationEvents {
    /**
     * ShowProgressRunnable creates this dialog, and HideProgressRunnable cancels it and sets it
     * back to null; it is null while no dialog is shown.
     */
    ProgressDialog progressDialog;
    final RegisterFragment owner;

    RegistrationEventHandler(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onServerError() {

    }

    @Override
    public void onInvalidResponse() {

    }

    @Override
    public void onConnectionError() {
        owner.helper.post(new ConnectionErrorToast(this), "onConnectionError");
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onRegistered(final String userName, final String password, final String verificationCode, final String number) {
        // Unlike the other callbacks, this calls the fragment directly instead of posting through
        // the helper, so it runs on whichever thread delivered the callback. The empty string
        // fills the last argument.
        owner.finishWithActivatedAccount(userName, password, verificationCode, number, "");
    }

    @Override
    public void onWrongUserPass() {
        owner.helper.post(new WrongUserPassToast(this), "onWrongUserPass");
    }

    @Override
    public void onUsedVippieId(final String key) {
        owner.helper.post(new UsedVippieIdToast(this), "onUsedVippieId");
    }

    @Override
    public void onUsedEmail(final String email) {
        owner.helper.post(new UsedEmailToast(this), "onUsedEmail");
    }

    @Override
    public void onWrongEmail(final String email) {
        owner.helper.post(new WrongEmailToast(this), "onWrongEmail");
    }

    @Override
    public void onWaitingForActivation(final String userName, final String password) {
        owner.helper.post(new WaitingForActivationRunnable(this, userName, password), "onWaitingForActivation");
    }

    @Override
    public void onNotActivated() {
    }

    @Override
    public void onEnd() {
        owner.helper.post(new HideProgressRunnable(this), "onEnd");
    }

    @Override
    public void onStart() {
        owner.helper.post(new ShowProgressRunnable(this), "onStart");
    }

    /**
     * The account exists and is active: the registration screen reopens with the credentials, so
     * the log-in page can use them.
     */
    @Override
    public void onSuccess() {
        owner.helper.post(new AccountCreatedRunnable(this), "onSuccess");
    }

    @Override
    public void onUnknownError() {
        owner.helper.post(new ConnectionErrorToast(this), "onUnknownError");
    }

    @Override
    public void onTooManyDevices() {

    }
}
