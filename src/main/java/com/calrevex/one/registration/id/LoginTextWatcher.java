/*
 * Calls updateLoginMode from onTextChanged on every edit, so the login mode follows each
 * keystroke, paste or deletion. The before and after hooks do nothing.
 */
package com.calrevex.one.registration.id;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
    final LoginFragment fragment;

        LoginTextWatcher(LoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            fragment.updateLoginMode();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
}
