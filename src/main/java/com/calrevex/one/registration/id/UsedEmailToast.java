/*
 * Shows a long toast saying the e-mail is already used; RegistrationEventHandler.onUsedEmail posts
 * it without passing on the address.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;

class UsedEmailToast implements Runnable {
    final RegistrationEventHandler owner;

    UsedEmailToast(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.activity, owner.owner.getText(R.string.registration_used_email), Toast.LENGTH_LONG).show();
    }
}
