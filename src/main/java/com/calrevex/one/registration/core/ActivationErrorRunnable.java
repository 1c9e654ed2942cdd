/*
 * Posted for onInvalidRequest; it moves stepTracker to state 2, the same state SmsPendingRunnable
 * sets.
 */
package com.calrevex.one.registration.core;

class ActivationErrorRunnable implements Runnable {
    final RegistrationEventListener listener;

    ActivationErrorRunnable(RegistrationEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.stepTracker.setState(2);
    }
}
