/*
 * Dismiss listener for the activity's popup whose onDismiss does nothing.
 */
package com.calrevex.one.messages;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final BaseMessageActivity activity;

    PopupDismissListener(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {}
}
