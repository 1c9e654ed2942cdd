/*
 * Treats the keyboard's Go, Send and Done actions (EditorInfo ids 2, 4 and 6) as a click on the
 * next button and consumes them. Any other action returns false and is left to the keyboard.
 */
package com.calrevex.one.registration.id;

import android.view.KeyEvent;
import android.widget.TextView;

class ConfirmOnEnterListener implements TextView.OnEditorActionListener {
    final RegisterFragment owner;

    ConfirmOnEnterListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != 4 && i != 6 && i != 2) return false;
        owner.nextButton.performClick();
        return true;
    }
}
