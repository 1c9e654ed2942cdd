/*
 * Shows a long toast saying the activation hit an internet connection problem, using the
 * fragment's activity and a string resource; ActivationEventHandler.onUnknownError posts it.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;

class ActivationConnectionErrorToast implements Runnable {
    final ActivationEventHandler owner;

    ActivationConnectionErrorToast(ActivationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
    }
}
