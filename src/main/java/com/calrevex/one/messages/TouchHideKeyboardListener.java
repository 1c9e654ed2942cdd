/*
 * Touch listener on the messages area that hides the keyboard and the emoticon picker when the
 * user touches outside the input.
 */
package com.calrevex.one.messages;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener implements View.OnTouchListener {

    final BaseMessageActivity activity;

    TouchHideKeyboardListener(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a press-down while the input has focus clears focus and hides the keyboard, so
        // moves and releases do not repeat it.
        if (activity.messageInput.hasFocus() && event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.messageInput.clearFocus();
            activity.hideKeyboard();
        }
        // The emoticon picker is closed on any touch action, not only on press-down.
        if (activity.isEmotPickerVisible()) {
            activity.setEmotPickerVisible(false);
        }
        // Returning false lets the touched view still handle the event, for example the list
        // scroll.
        return false;
    }

}
