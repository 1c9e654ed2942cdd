/*
 * Runs when the registration dialog's action is chosen. It restarts the registration activity with
 * the stored e-mail, password and false, then dismisses the dialog; the extra args are not used.
 */
package com.calrevex.one.registration.id;

import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

class RegistrationDialogCallback implements RegistrationAction {
    final RegisterFragment owner;
    final String email;
    final String password;

    RegistrationDialogCallback(RegisterFragment owner, String email, String password) {
        this.owner = owner;
        this.email = email;
        this.password = password;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... args) {
        owner.startRegistrationActivity(email, password, false);
        dialog.dismiss();
    }
}
