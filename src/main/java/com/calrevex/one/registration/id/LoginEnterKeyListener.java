/*
 * Treats Go, Send and Done (ids 2, 4 and 6) as a click on the login fragment's password button and
 * consumes them; any other action returns false.
 */
package com.calrevex.one.registration.id;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEnterKeyListener implements TextView.OnEditorActionListener {
        final LoginFragment fragment;

        LoginEnterKeyListener(LoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i != 4 && i != 6 && i != 2) return false;
            fragment.passwordButton.performClick();
            return true;
        }
    }
