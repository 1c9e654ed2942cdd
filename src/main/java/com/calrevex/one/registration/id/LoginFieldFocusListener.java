/*
 * When the password field loses focus, runs the fragment's password check and discards its boolean
 * result; any visible feedback comes from isPasswordValid itself.
 */
package com.calrevex.one.registration.id;

import android.view.View;

class LoginFieldFocusListener implements View.OnFocusChangeListener {
        final LoginFragment fragment;

        LoginFieldFocusListener(LoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                fragment.isPasswordValid();
            }
        }
    }
