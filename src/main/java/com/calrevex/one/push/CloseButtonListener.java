/*
 * Closes the push dialog when the close icon is tapped, asking for the service to close only when
 * the current intent came from a push action.
 */
package com.calrevex.one.push;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {
    final PushNotificationActivity activity;

    CloseButtonListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishPushNotification(activity.fromPushAction);
    }
}
