package com.calrevex.one.registration.id;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
    final LoginFragment fragment;

        LoginTextWatcher(LoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Runs on every text change, including programmatic ones, so the login mode follows
            // the field contents.
            fragment.updateLoginMode();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
}
