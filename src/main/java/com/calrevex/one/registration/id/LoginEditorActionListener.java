/*
 * The keyboard's Next action (id 5) clicks the password button, but only while the login state is
 * 1. In any other state, or for any other action, it returns false and the keyboard's default
 * handling applies.
 */
package com.calrevex.one.registration.id;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
        final LoginFragment fragment;

        LoginEditorActionListener(LoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i != 5 || fragment.loginState.getState() != 1) return false;
            fragment.passwordButton.performClick();
            return true;
        }
}
