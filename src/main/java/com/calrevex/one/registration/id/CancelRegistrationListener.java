/*
 * When the user cancels the registration dialog, restarts the registration activity with the
 * stored e-mail, password and false. RegistrationDialogCallback makes the same call when its
 * action runs, so cancelling and confirming lead to the same place.
 */
package com.calrevex.one.registration.id;

import android.content.DialogInterface;

class CancelRegistrationListener implements DialogInterface.OnCancelListener {
    final RegisterFragment owner;
    final String email;
    final String password;

    CancelRegistrationListener(RegisterFragment owner, String email, String password) {
        this.owner = owner;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.startRegistrationActivity(email, password, false);
    }
}
