/*
 * Posted for onTestResult: true moves stepTracker to state 2, and false opens the call
 * confirmation dialog through startRegistrationRetry.
 */
package com.calrevex.one.registration.core;

class SmsStateRunnable implements Runnable {
    final RegistrationEventListener listener;
    final Boolean smsState;
    SmsStateRunnable(RegistrationEventListener listener, Boolean smsState) {
        this.listener = listener;
        this.smsState = smsState;
    }

    @Override
    public void run() {
        // A null smsState throws NullPointerException when it is unboxed here.
        if (smsState) {
            listener.fragment.stepTracker.setState(2);
        } else {
            listener.fragment.startRegistrationRetry();
        }
    }
}
