/*
 * Shows a long internet-connection-problem toast on the register screen; RegistrationEventHandler
 * posts it for both connection errors and unknown errors.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;

class ConnectionErrorToast implements Runnable {
    final RegistrationEventHandler owner;

    ConnectionErrorToast(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.activity, owner.owner.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
    }
}
