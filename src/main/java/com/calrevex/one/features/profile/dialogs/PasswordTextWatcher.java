package com.calrevex.one.features.profile.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {

    final NumberDialog dialog;

    PasswordTextWatcher(NumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        // Six or more characters enable confirm and clear the hint. Shorter input disables confirm
        // and restores the requirement hint.
        if (s.length() >= 6) {
            dialog.confirmPassword.setEnabled(true);
            dialog.setHintText("");

        } else {
            dialog.confirmPassword.setEnabled(false);
            dialog.setHintText(dialog.getPasswordHint());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
