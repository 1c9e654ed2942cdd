/*
 * Shows a long toast saying the e-mail is incorrect; RegistrationEventHandler.onWrongEmail posts
 * it without passing on the address.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;

class WrongEmailToast implements Runnable {
    final RegistrationEventHandler owner;

    WrongEmailToast(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.activity, owner.owner.getText(R.string.registration_incorrect_email), Toast.LENGTH_LONG).show();
    }
}
