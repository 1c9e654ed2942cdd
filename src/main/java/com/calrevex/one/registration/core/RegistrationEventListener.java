/*
 * Receives RegistrationEvents from RegistrationHandler and turns each one into a Runnable posted
 * through fragment.helper, with a tag string naming the event. The fragment's views therefore
 * change only inside the posted tasks. Most events map to a toast task or a stepTracker change,
 * while onResponseReceived, onMissingFields and onUnknownError do nothing.
 */
package com.calrevex.one.registration.core;

class RegistrationEventListener implements RegistrationEvents {
    final NumberInputFragment fragment;

    RegistrationEventListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginData(String account, String token, String host, String port) {
        // Host and port become the runnable's first two parts, and account and token its login and
        // password; onSignupData uses the same argument order.
        this.fragment.helper.post(new AccountExistsRunnable(this, host, port, account, token), "onAccountAlreadyExists");
    }

    @Override
    public void onForbidden() {
        this.fragment.helper.post(new ToastBadlyDeactivatedTask(this), "onBadlyDeactivatedAccount");
    }

    @Override
    public void onRateLimited() {
        this.fragment.helper.post(new ToastTryInHourTask(this), "onApiErrorSmsSentError");
    }

    @Override
    public void onNumberRejected() {
        this.fragment.helper.post(new ToastWrongNumberTask(this), "onWrongNumberSmsSentError");
    }

    @Override
    public void onNumberBlocked() {
        // A blocked number resets the registration through ResetRegistrationTask rather than only
        // showing a message.
        this.fragment.helper.post(new ResetRegistrationTask(this), "onBlacklistedNumberSmsSentError");
    }

    @Override
    public void onServerError() {
        this.fragment.helper.post(new ToastNoInternetTask(this), "onConnectionError");
    }

    @Override
    public void onResponseReceived() {

    }

    @Override
    public void onMissingFields() {

    }

    @Override
    public void onQuotaExceeded() {
        this.fragment.helper.post(new ToastTooManySmsTask(this), "onTooManySmsRequests");
    }

    @Override
    public void onCodeRejected() {
        this.fragment.helper.post(new ToastWrongCodeTask(this), "onWrongAuthorizationCode");
    }

    @Override
    public void onTooManyAttempts() {
        this.fragment.helper.post(new ToastTooManyAttemptsTask(this), "onTooManyAuthorizationAttempts");
    }

    @Override
    public void onTestResult(Boolean state) {
        // A true state moves stepTracker to state 2, and a false state opens the call confirmation
        // dialog.
        this.fragment.helper.post(new SmsStateRunnable(this, state), "onSmsState");
    }

    @Override
    public void onStepAccepted() {
        // An accepted step sets state 2, the same state a true SMS test result and an invalid
        // request produce.
        this.fragment.helper.post(new SmsPendingRunnable(this), "onSmsPending");
    }

    @Override
    public void onSignupData(String account, String token, String host, String port) {
        // This runnable ends in finishWithActivatedAccount, while onLoginData's runnable ends in
        // finishWithExistingAccount.
        this.fragment.helper.post(new AccountActivatedRunnable(this, host, port, account, token), "onAccountActivated");
    }

    @Override
    public void onRetryLater() {
        // Posted like the other events: the request thread reporting it cannot show a dialog.
        // callbackMode is set first, so later "never get" clicks open the email dialog instead of
        // the call retry.
        this.fragment.helper.post(new Runnable() {
            @Override
            public void run() {
                fragment.callbackMode = true;
                fragment.requestCallRegistration();
            }
        }, "onRetryLater");
    }

    @Override
    public void onFeedbackSent(boolean success) {
        // Reports the outcome of the feedback request that activateWithCode sends.
        this.fragment.helper.post(new FeedbackSentRunnable(this, success), "onFeedbackSent");
    }

    @Override
    public void onSuccess() {
        this.fragment.helper.post(new CallbackStartedRunnable(this), "onCallbackStarted");
    }

    @Override
    public void onInvalidRequest() {
        // An invalid request returns the screen to state 2 and shows no message.
        this.fragment.helper.post(new ActivationErrorRunnable(this), "onAccountActivationError");
    }

    @Override
    public void onUnknownError() {

    }

    @Override
    public void onNumberTaken() {
        this.fragment.helper.post(new ToastAlreadyExistsTask(this), "onAlreadyExistNumberError");
    }

    @Override
    public void onNumberLocked() {
        this.fragment.helper.post(new ToastAlreadyAssignedTask(this), "onAlreadyAssignedNumberError");
    }
}
