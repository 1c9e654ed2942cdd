/*
 * Confirm action of the number dialog that startRegistration opens: it sends the SMS registration
 * request through sendSmsActivation, then cancels the dialog.
 */
package com.calrevex.one.registration.core;

import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

class ResendCodeDialogListener implements RegistrationAction {
    final NumberInputFragment fragment;
    ResendCodeDialogListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... args) {
        this.fragment.sendSmsActivation();
        dialog.cancel();
    }
}
