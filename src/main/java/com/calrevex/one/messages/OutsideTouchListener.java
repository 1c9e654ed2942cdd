/*
 * Touch listener that closes the activity's popup when a touch lands outside the popup window.
 */
package com.calrevex.one.messages;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {

    final BaseMessageActivity activity;

    OutsideTouchListener(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.dismissPopup();
        }
        // Returning false never consumes the event, so the touch still reaches other handlers.
        return false;
    }
}
