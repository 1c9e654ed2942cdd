package com.calrevex.one.registration.id;

import android.view.View;

import com.calrevex.one.util.StringUtils;

class LoginFocusListener implements View.OnFocusChangeListener {
    final LoginFragment fragment;

    LoginFocusListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // Both checks can run on one focus loss; an empty field skips username validation but may
        // still get a country lookup.
        if (!z && fragment.isPhoneNumberInput()) {
            fragment.selectCountryForNumber();
        }
        if (!z && !StringUtils.isEmpty(fragment.userLoginField.getText().toString())) {
            fragment.isUsernameValid();
        }
    }
}
