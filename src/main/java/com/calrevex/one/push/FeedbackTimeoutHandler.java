/*
 * Runs the delayed feedback action: arg1 1 opens the store page and arg1 2 the feedback screen,
 * each then finishing the push with the service closed; any other arg1 does nothing.
 */
package com.calrevex.one.push;

import android.os.Handler;
import android.os.Message;

class FeedbackTimeoutHandler extends Handler {
    final FeedbackPromptListener feedbackPrompt;

    FeedbackTimeoutHandler(FeedbackPromptListener feedbackPrompt) {
        this.feedbackPrompt = feedbackPrompt;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Dispatch is on arg1; what is only the tag the click listeners remove by.
        switch (msg.arg1) {
            case 1: {
                feedbackPrompt.openMarket();
                feedbackPrompt.activity.finishPushNotification(true);
                break;
            }
            case 2: {
                feedbackPrompt.openFeedbackActivity();
                feedbackPrompt.activity.finishPushNotification(true);
                break;
            }
        }
    }
}
