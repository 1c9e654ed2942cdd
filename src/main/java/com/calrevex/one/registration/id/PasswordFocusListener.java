/*
 * When the password field loses focus, reads the form with collectFormData(false) and checks the
 * password with validatePassword(password, false). A failed check sets the bad-password error; a
 * passed check clears the error with null.
 */
package com.calrevex.one.registration.id;

import android.view.View;

import com.calrevex.one.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final RegisterFragment owner;

    PasswordFocusListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            FormData formData = owner.collectFormData(false);
            if (!owner.validatePassword(formData.password, false)) {
                owner.passwordField.setError(owner.getString(R.string.registration_password_bad));
            } else {
                owner.passwordField.setError(null);
            }
        }
    }
}
