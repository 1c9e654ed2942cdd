/*
 * Focus listener on the message input that reports focus gain or loss to the activity as its
 * typing state.
 */
package com.calrevex.one.messages;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {

    final BaseMessageActivity activity;

    InputFocusListener(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.setTyping(hasFocus);
    }
}
