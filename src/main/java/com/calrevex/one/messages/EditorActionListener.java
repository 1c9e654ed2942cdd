/*
 * Keyboard action listener for the message input: the keyboard's Done or Send action triggers the
 * same path as tapping the send button.
 */
package com.calrevex.one.messages;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

// Enter key handling
class EditorActionListener implements TextView.OnEditorActionListener {

    final BaseMessageActivity activity;

    EditorActionListener(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both actions are treated as send, so either keyboard layout sends the message.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
            activity.sendButton.performClick();
            // Returning true consumes the action so the keyboard does not also apply its default
            // Done handling.
            return true;

        }
        // Any other action id returns false, leaving it to the default handling.
        return false;
    }
}
