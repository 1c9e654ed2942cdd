/*
 * Watches the new-password field of NumberDialog and, on every change, unlocks the confirmation
 * field once at least six characters are typed, otherwise locking it and showing the length hint.
 */
package com.calrevex.one.features.profile.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {

    final NumberDialog dialog;

    PasswordTextWatcher(NumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // At 5 characters the confirmation field stays disabled; a sixth enables it and clears the
        // hint, and deleting back below 6 disables it again without clearing any text it holds.
        if (s.length() >= 6) {
            dialog.confirmPassword.setEnabled(true);
            dialog.setHintText("");

        } else {
            dialog.confirmPassword.setEnabled(false);
            dialog.setHintText(dialog.getPasswordHint());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
