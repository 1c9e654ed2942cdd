/*
 * Gives ValidationTextWatcher the id field of VippieIdDialog and a check that asks
 * UsernameValidator for a result string resource. Only the username-correct resource counts as
 * valid, and the formatted message is kept in invalidMessage for onInvalid to show. Valid input
 * clears the hint and enables OK; invalid input shows that message and disables OK.
 */
package com.calrevex.one.features.profile.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.util.UsernameValidator;
import com.calrevex.one.util.ValidationTextWatcher;

/**
 * TextWatcher for vippieId fields
 */
class VippieIdTextWatcher extends ValidationTextWatcher {

    final VippieIdDialog dialog;

    VippieIdTextWatcher(final VippieIdDialog dialog, final Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public EditText getEditText() {
        return this.dialog.vippieIdField;
    }

    @Override
    public boolean isValid(String vippieId) {
        // An empty id stays invalid, and invalidMessage keeps whatever it held from the previous
        // check.
        boolean isValid = false;

        if (!StringUtils.isEmpty(vippieId)) {
            int res = UsernameValidator.validateUsername(vippieId);
            isValid = R.string.set_username_msg_username_correct == res;
            String vNum = dialog.activity.getString(R.string.app_name);
            // The validator's result resource is formatted with the app name for both arguments,
            // even when the result is the success message.
            invalidMessage = dialog.activity.getString(res, vNum, vNum);
        }

        return isValid;
    }

    @Override
    public void onValid() {
        dialog.hintView.setText("");
        dialog.okButton.setEnabled(true);
    }

    @Override
    public void onInvalid() {
        this.dialog.hintView.setText(invalidMessage);
        this.dialog.okButton.setEnabled(false);
    }

    @Override
    protected int getValidColor() {
        return Color.WHITE;
    }
}
