/*
 * Shows a long toast saying the user name or password is wrong;
 * RegistrationEventHandler.onWrongUserPass posts it.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;

class WrongUserPassToast implements Runnable {
    final RegistrationEventHandler owner;

    WrongUserPassToast(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.activity, owner.owner.getText(R.string.registration_wrong_user_pass), Toast.LENGTH_LONG).show();
    }
}
