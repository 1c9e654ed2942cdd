/*
 * Receives activation-flow outcomes and turns the few it acts on into runnables, which it passes
 * to the fragment's helper. An unknown error or a forbidden reply shows a toast, login data
 * finishes sign-in, and an accepted step moves the login screen's state holder to state 3. Every
 * other callback is empty and has no effect.
 */
package com.calrevex.one.registration.id;

import com.calrevex.one.registration.core.RegistrationEvents;

class ActivationEventHandler implements RegistrationEvents {
   final LoginFragment fragment;

   ActivationEventHandler(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServerError() {

    }

    @Override
    public void onInvalidRequest() {

    }

    @Override
    public void onUnknownError() {
        fragment.helper.post(new ActivationConnectionErrorToast(this), "onConnectionError");
    }

    /**
     * A forbidden reply gets its own toast with a fixed message, separate from the
     * connection-problem toast used for unknown errors.
     */
    @Override
    public void onForbidden() {
        fragment.helper.post(new DeactivatedAccountToast(this), "onConnectionError");
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onNumberBlocked() {

    }

    @Override
    public void onNumberRejected() {

    }

    @Override
    public void onMissingFields() {

    }

    @Override
    public void onTestResult(Boolean b) {

    }

    @Override
    public void onQuotaExceeded() {

    }

    @Override
    public void onFeedbackSent(boolean b) {

    }

    @Override
    public void onResponseReceived() {

    }

    @Override
    public void onRetryLater() {

    }

    @Override
    public void onNumberTaken() {

    }

    @Override
    public void onNumberLocked() {

    }

    @Override
    public void onRateLimited() {

    }

    @Override
    public void onCodeRejected() {

    }

    /**
     * Arguments are passed on by position, not by name: userName becomes the runnable's email,
     * verification_code its password, otherEmail its code and legacyPassword its name.
     */
    @Override
    public void onLoginData(String otherEmail, String legacyPassword, String userName, String verification_code) {
        fragment.helper.post(new ActivateAccountRunnable(this, userName, verification_code, otherEmail, legacyPassword), "onConnectionError");
    }

    @Override
    public void onTooManyAttempts() {

    }

    @Override
    public void onSignupData(String userName, String password, String legacyPassword, String verification_code) {

    }

    @Override
    public void onStepAccepted() {
        fragment.helper.post(new ShowActivationStateRunnable(this), "onConnectionError");
    }
}
