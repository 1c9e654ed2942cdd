/*
 * Click handler for the action entry of the activity's popup: it runs the activity's action and
 * then closes the popup through the activity, in that order.
 */
package com.calrevex.one.messages;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final BaseMessageActivity activity;

    ActionClickListener(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionClicked();
        // The popup is dismissed after the action runs, so onActionClicked still sees the popup
        // open.
        activity.dismissPopup();
    }
}
