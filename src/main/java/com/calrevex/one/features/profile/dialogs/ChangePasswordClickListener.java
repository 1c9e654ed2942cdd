/*
 * Validates the change-password form in a fixed order and shows only the first problem in the
 * dialog's hint: empty old password, empty new password, too-short new password, empty
 * confirmation, then mismatch. Only when all checks pass does it give the old and new passwords to
 * the password manager and close the dialog.
 */
package com.calrevex.one.features.profile.dialogs;

import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.util.UsernameValidator;

class ChangePasswordClickListener implements View.OnClickListener {

    final NumberDialog dialog;

    ChangePasswordClickListener(final NumberDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Checks that the passwords match and non of the passwords are blank
     */
    @Override
    public void onClick(View view) {

        String oldPassword = dialog.oldPasswordField.getText().toString();
        String enterPassword = dialog.enterPassword.getText().toString();
        String confirmPassword = dialog.confirmPassword.getText().toString();

        if (StringUtils.isEmpty(oldPassword)) {
            dialog.setHintText(dialog.activity.getString(R.string.please_enter_your_old_password));
        } else if (StringUtils.isEmpty(enterPassword)) {
            dialog.showHint(R.string.new_password_field_cannot_be_blank_);
        } else if(!UsernameValidator.hasMinimumLength(enterPassword)) {
            dialog.setHintText(dialog.getPasswordHint());
        } else if (StringUtils.isEmpty(confirmPassword)) {
            dialog.showHint(R.string.new_password_field_cannot_be_blank_);
        } else if (dialog.passwordsMatch(enterPassword, confirmPassword)) {
            dialog.passwordManager.changePassword(oldPassword, enterPassword);
            dialog.dismiss();
        } else {
            dialog.showHint(R.string.new_passwords_mismatch);
        }
    }
}
