/*
 * Hides the soft keyboard when a touch lands outside the watched view.
 */
package com.calrevex.one.contacts;

import android.view.MotionEvent;
import android.view.View;

class KeyboardDismissTouchListener implements View.OnTouchListener {

    final ContactsActivity activity;

    KeyboardDismissTouchListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            ContactsActivity.hideKeyboard(activity);
        }
        // Returns false so the touch is not consumed and normal handling continues.
        return false;
    }
}
