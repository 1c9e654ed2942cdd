/*
 * Posted for onStepAccepted; it sets stepTracker to state 2.
 */
package com.calrevex.one.registration.core;

class SmsPendingRunnable implements Runnable {
    final RegistrationEventListener listener;
    SmsPendingRunnable(RegistrationEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.stepTracker.setState(2);
    }
}
