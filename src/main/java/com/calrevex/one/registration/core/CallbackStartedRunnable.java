package com.calrevex.one.registration.core;

import android.widget.Toast;

import com.calrevex.one.R;

/**
 * Posted for the onSuccess event: it shows a long toast with registration_callback_started on the
 * fragment's activity, then sets stepTracker to state 7.
 */
class CallbackStartedRunnable implements Runnable {
    final RegistrationEventListener listener;

    CallbackStartedRunnable(RegistrationEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.fragment.activity, listener.fragment.getText(R.string.registration_callback_started), Toast.LENGTH_LONG).show();
        listener.fragment.stepTracker.setState(7);
    }
}
