/*
 * Makes the keyboard's Go action on the verification code field act as a tap on sendCodeButton, so
 * VerifyCodeClickListener checks and submits the code.
 */
package com.calrevex.one.registration.core;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CodeEditorActionListener implements TextView.OnEditorActionListener {
    final NumberInputFragment fragment;
    CodeEditorActionListener(NumberInputFragment context) {
        this.fragment = context;
    }

    @Override
    public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
        // Only Go is reported as handled; for any other action false is returned and default
        // handling applies.
        boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_GO) {
                fragment.sendCodeButton.performClick();
                result = true;
            }
        return result;
    }
}
