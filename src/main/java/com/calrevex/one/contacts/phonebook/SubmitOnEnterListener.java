/*
 * Lets the keyboard's send, done or go action submit the dialog by clicking its go button, so Save
 * runs its usual empty-name check. It returns true only for those three actions and leaves every
 * other action to the default handling.
 */
package com.calrevex.one.contacts.phonebook;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    final AddContactDialog dialog;

    SubmitOnEnterListener(AddContactDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO) {
            dialog.goButton.performClick();
            handled = true;
        }
        return handled;
    }
}
