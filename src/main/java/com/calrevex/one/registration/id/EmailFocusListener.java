/*
 * Validates the e-mail when its field loses focus. The value comes from collectFormData(false),
 * and isEmailValid decides between setting the invalid-email error and clearing it with null.
 * Gaining focus leaves the field untouched.
 */
package com.calrevex.one.registration.id;

import android.view.View;

import com.calrevex.one.R;

class EmailFocusListener implements View.OnFocusChangeListener {
        final RegisterFragment owner;

        EmailFocusListener(RegisterFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                FormData formData = owner.collectFormData(false);
                if (!owner.isEmailValid(formData.email)) {
                    owner.emailField.setError(owner.getString(R.string.registration_invalid_email));
                } else {
                    owner.emailField.setError(null);
                }
            }
        }
    }
