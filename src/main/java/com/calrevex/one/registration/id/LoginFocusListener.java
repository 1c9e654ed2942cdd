/*
 * When the login field loses focus, phone-number input first picks the country for the number, and
 * then any non-empty text is checked with isUsernameValid. The two checks are independent, so both
 * can run.
 */
package com.calrevex.one.registration.id;

import android.view.View;

import com.calrevex.one.util.StringUtils;

class LoginFocusListener implements View.OnFocusChangeListener {
    final LoginFragment fragment;

    LoginFocusListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && fragment.isPhoneNumberInput()) {
            fragment.selectCountryForNumber();
        }
        if (!hasFocus && !StringUtils.isEmpty(fragment.userLoginField.getText().toString())) {
            fragment.isUsernameValid();
        }
    }
}
