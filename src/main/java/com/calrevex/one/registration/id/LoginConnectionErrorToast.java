/*
 * Shows a long internet-connection-problem toast on the login screen; LoginEventHandler posts it
 * for both connection errors and unknown errors.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;

class LoginConnectionErrorToast implements Runnable {
    final LoginEventHandler owner;

    LoginConnectionErrorToast(LoginEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
    }
}
