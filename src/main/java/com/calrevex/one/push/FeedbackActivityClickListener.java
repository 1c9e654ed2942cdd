/*
 * Takes over the close button while the feedback-screen prompt is shown; removing the what=1
 * message stops the delayed handler from opening the screen a second time.
 */
package com.calrevex.one.push;

import android.view.View;

class FeedbackActivityClickListener implements View.OnClickListener {
    final FeedbackPromptListener feedbackPrompt;

    FeedbackActivityClickListener(FeedbackPromptListener feedbackPrompt) {
        this.feedbackPrompt = feedbackPrompt;
    }

    @Override
    public void onClick(View v) {
        feedbackPrompt.timeoutHandler.removeMessages(1);
        feedbackPrompt.openFeedbackActivity();
        feedbackPrompt.activity.finishPushNotification(true);
    }
}
