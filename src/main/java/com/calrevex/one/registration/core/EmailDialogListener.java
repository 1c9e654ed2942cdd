/*
 * Action of the email dialog that requestCallRegistration opens: it passes the entered address to
 * activateWithCode, then cancels the dialog.
 */
package com.calrevex.one.registration.core;

import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

class EmailDialogListener implements RegistrationAction {
    final NumberInputFragment fragment;
    EmailDialogListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... args) {
        // args must hold the address as a String at index 0.
        String email = (String)args[0];
        this.fragment.activateWithCode(email);
        dialog.cancel();
    }
}
