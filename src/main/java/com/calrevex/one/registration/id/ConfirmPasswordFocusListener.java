/*
 * Checks, when focus leaves the confirmation field, that the password and its confirmation match.
 * On a mismatch the field shows the not-match error; on a match any earlier error is cleared with
 * null. The form is read with collectFormData(false) and the match check also gets false; gaining
 * focus does nothing.
 */
package com.calrevex.one.registration.id;

import android.view.View;

import com.calrevex.one.R;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
        final RegisterFragment owner;

        ConfirmPasswordFocusListener(RegisterFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                FormData formData = owner.collectFormData(false);
                if (!owner.validatePasswordMatch(formData.password, formData.confirmPassword, false)) {
                    owner.passwordConfField.setError(owner.getString(R.string.registration_password_not_match));
                } else {
                    owner.passwordConfField.setError(null);
                }
            }
        }
}
