/*
 * Shows a long toast saying the user name or password is wrong; LoginEventHandler.onWrongUserPass
 * posts it.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;

class LoginWrongPasswordToast implements Runnable {
    final LoginEventHandler owner;

    LoginWrongPasswordToast(LoginEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_wrong_user_pass), Toast.LENGTH_LONG).show();
    }
}
