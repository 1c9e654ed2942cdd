/*
 * Posted by onFeedbackSent once the sendFeedback request that activateWithCode starts has reported
 * back. It shows a long toast on the fragment's activity.
 */
package com.calrevex.one.registration.core;

import android.widget.Toast;

import com.calrevex.one.R;

class FeedbackSentRunnable implements Runnable {
    final RegistrationEventListener listener;
    final boolean success;

    FeedbackSentRunnable(RegistrationEventListener listener, boolean success) {
        this.listener = listener;
        this.success = success;
    }

    @Override
    public void run() {
        Toast toast;
        // Only the message differs between the branches: registration_we_will_get on success,
        // registration_we_will_get_error otherwise.
        if (success) {
            toast = Toast.makeText(listener.fragment.activity, listener.fragment.getText(R.string.registration_we_will_get), Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(listener.fragment.activity, listener.fragment.getText(R.string.registration_we_will_get_error), Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
