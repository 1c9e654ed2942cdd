/*
 * OK handler for setting a first password: a too-short entry shows the length hint, matching
 * entries go to the password manager's selectDidNumber and close the dialog, and a mismatch shows
 * an error.
 */
package com.calrevex.one.features.profile.dialogs;

import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.util.UsernameValidator;

class SetPasswordClickListener implements View.OnClickListener {

    final NumberDialog dialog;

    SetPasswordClickListener(final NumberDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Checks that the passwords match and neither of the passwords are blank
     */
    @Override
    public void onClick(View view) {

        String enterPassword = dialog.enterPassword.getText().toString();
        String confirmPassword = dialog.confirmPassword.getText().toString();
        // No separate empty check is made here; the length test and passwordsMatch handle this
        // case.
        if(!UsernameValidator.hasMinimumLength(enterPassword)) {
            dialog.setHintText(dialog.getPasswordHint());
        } else if (dialog.passwordsMatch(enterPassword, confirmPassword)) {
            dialog.passwordManager.selectDidNumber(enterPassword);
            dialog.dismiss();
        } else {
            dialog.showHint(R.string.passwords_mismatch);
        }
    }
}
