/*
 * Handles the send-code button, which is also triggered by the Go action on the code field. It
 * validates the typed code and submits it for registration.
 */
package com.calrevex.one.registration.core;

import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.registration.PasswordUtil;

class VerifyCodeClickListener implements View.OnClickListener {
    final NumberInputFragment fragment;
    VerifyCodeClickListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String code = fragment.verificationCodeInput.getText().toString();
        // When PasswordUtil.isValidPin accepts the code, state 9 is set before register is called
        // with the national number, country code, code and updateNumberMode. Otherwise an error
        // shows on the code field and nothing is sent.
        if (PasswordUtil.isValidPin(code)) {
            fragment.stepTracker.setState(9);
            fragment.registrationHelper.register(fragment.getNationalNumber(),
                    fragment.getSelectedCountryCode(),
                    code,
                    fragment.updateNumberMode);
        } else {
            fragment.verificationCodeInput.setError(fragment.getText(R.string.registration_invalid_verification_code));
        }
    }
}
