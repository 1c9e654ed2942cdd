/*
 * Gives ValidationTextWatcher the email field of ProfileEditDialog, an EmailValidator check, and
 * valid and invalid actions. The valid action clears the error hint and enables the OK button; the
 * invalid action shows the email error and disables OK.
 */
package com.calrevex.one.features.profile.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

import com.calrevex.one.R;
import com.calrevex.one.util.EmailValidator;
import com.calrevex.one.util.ValidationTextWatcher;

/**
 * TextWatcher for email fields
 */
class EmailTextWatcher extends ValidationTextWatcher {

    final ProfileEditDialog dialog;

    EmailTextWatcher(final ProfileEditDialog dialog, final Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public EditText getEditText() {
        return this.dialog.emailField;
    }

    @Override
    public boolean isValid(String email) {
        boolean isValid = EmailValidator.isValid(email);
        return isValid;
    }

    @Override
    public void onValid() {
        dialog.hintView.setText("");
        dialog.okButton.setEnabled(true);
    }

    @Override
    public void onInvalid() {
        this.dialog.hintView.setText(R.string.my_profile_set_email_error);
        this.dialog.okButton.setEnabled(false);
    }

    @Override
    protected int getValidColor() {
        // White is returned for the valid state; how the color is applied is left to
        // ValidationTextWatcher.
        return Color.WHITE;
    }
}
