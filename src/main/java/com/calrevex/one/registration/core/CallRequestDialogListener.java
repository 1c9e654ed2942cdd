/*
 * Confirm action of the call dialog that startRegistrationRetry opens: it sends the call
 * registration request through sendCallActivation, then cancels the dialog.
 */
package com.calrevex.one.registration.core;

import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

class CallRequestDialogListener implements RegistrationAction {
    final NumberInputFragment fragment;
    CallRequestDialogListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... args) {
        this.fragment.sendCallActivation();
        dialog.cancel();
    }
}
