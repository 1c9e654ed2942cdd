/*
 * Fires the push dialog's auto-dismiss. For what=1 it finishes the push with the service closed,
 * unless the activity is already finishing, and releases the wake lock in both cases; other what
 * values are ignored.
 */
package com.calrevex.one.push;

import android.os.Handler;
import android.os.Message;

class PushTimeoutHandler extends Handler {
    final PushNotificationActivity activity;

    PushTimeoutHandler(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // auto-dismiss timeout of the notification dialog
            case 1: {
                if (!activity.isFinishing()) activity.finishPushNotification(true);
                activity.releaseWakeLockAfterPush();
                break;
            }
        }
    }
}
