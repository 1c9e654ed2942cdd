/*
 * Android Handler that cancels its SoapAsyncTask when a message with what 0 arrives; SoapAsyncTask
 * posts that message, delayed, as its timeout.
 */
package com.calrevex.one.network;

import android.os.Handler;
import android.os.Message;

// Cancels the owning task when the timeout message arrives
class CancelHandler extends Handler {

    final SoapAsyncTask task;

    CancelHandler(SoapAsyncTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Cancelling with interruption leads the task to onCancelled, and the isCancelled
            // check skips a repeat cancel.
            case 0:
                if (!task.isCancelled()) {
                    task.cancel(true);
                }
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
