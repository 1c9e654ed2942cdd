/*
 * Action of the help dialog that showCodeHelpDialog opens: it hands the fragment's activity to
 * BaseRegistrationFragment.sendSupportEmail. Unlike the other dialog actions in this package, it
 * leaves the dialog open.
 */
package com.calrevex.one.registration.core;

import com.calrevex.one.registration.BaseRegistrationFragment;
import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

class HelpDialogListener implements RegistrationAction {
    final NumberInputFragment fragment;
    HelpDialogListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... args) {
        BaseRegistrationFragment.sendSupportEmail(this.fragment.activity);
    }
}
