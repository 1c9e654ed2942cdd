/*
 * When the user name field loses focus, gets a string resource id for the name from
 * getUsernameErrorCode. Only set_username_msg_username_correct counts as valid and clears the
 * error. Any other id is turned into text by getErrorText and shown as the field's error.
 */
package com.calrevex.one.registration.id;

import android.view.View;

import com.calrevex.one.R;

class UsernameFocusListener implements View.OnFocusChangeListener {
    final RegisterFragment owner;

    UsernameFocusListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            FormData formData = owner.collectFormData(false);
            int errorText = RegisterFragment.getUsernameErrorCode(formData.username);
            boolean isValid = errorText == R.string.set_username_msg_username_correct;
            if (!isValid) {
                String errorMsg = owner.getErrorText(errorText);
                owner.userLoginField.setError(errorMsg);
            } else {
                owner.userLoginField.setError(null);
            }
        }
    }
}
