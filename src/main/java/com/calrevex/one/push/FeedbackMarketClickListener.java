/*
 * Takes over the close button while the store prompt is shown; cancelling the pending timeout
 * makes the store page open once, then the push is finished.
 */
package com.calrevex.one.push;

import android.view.View;

class FeedbackMarketClickListener implements View.OnClickListener {
    final FeedbackPromptListener feedbackPrompt;

    FeedbackMarketClickListener(FeedbackPromptListener feedbackPrompt) {
        this.feedbackPrompt = feedbackPrompt;
    }

    @Override
    public void onClick(View v) {
        feedbackPrompt.timeoutHandler.removeMessages(1);
        feedbackPrompt.openMarket();
        feedbackPrompt.activity.finishPushNotification(true);
    }
}
