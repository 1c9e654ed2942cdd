/*
 * On a click the keyboard is hidden, the country code restored and the number field unfocused, all
 * before validation; a valid number then starts registration, and any other shows the length
 * error.
 */
package com.calrevex.one.registration.core;

import android.view.View;

class RegisterNumberClickListener implements View.OnClickListener {
    final NumberInputFragment fragment;
    RegisterNumberClickListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideKeyboard();
        fragment.restoreCountryCode();
        fragment.phoneNumberInput.clearFocus();
        if (fragment.isValidNumber()) {
            fragment.startRegistration();
        } else {
            fragment.showNumberLengthError();
        }
    }
}
