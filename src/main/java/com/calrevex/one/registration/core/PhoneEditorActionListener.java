/*
 * Makes the keyboard's Next action on the phone number field act as a tap on registerButton, so
 * the number goes through the same handling as a click on that button.
 */
package com.calrevex.one.registration.core;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    final NumberInputFragment fragment;
    PhoneEditorActionListener(NumberInputFragment context) {
        this.fragment = context;
    }

    @Override
    public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
        // Only Next is reported as handled; for any other action false is returned and default
        // handling applies.
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            this.fragment.registerButton.performClick();
            result = true;
        }
        return result;
    }
}
