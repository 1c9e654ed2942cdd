/*
 * On a login click, hides the keyboard and reads the user and password texts. It calls
 * performLogin with them only when isInputValid accepts the form; otherwise nothing more happens
 * here.
 */
package com.calrevex.one.registration.id;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
        final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.hideKeyboard();
            String userNameStr = fragment.userLoginField.getText().toString();
            String passwordStr = fragment.passwordField.getText().toString();
            if (fragment.isInputValid()) {
                fragment.performLogin(userNameStr, passwordStr);
            }
        }
}
