/*
 * Drives the feedback push panel. When the panel reports the feedback or store choice, a message
 * with what=1 and arg1 2 or 1 is posted four seconds ahead on a FeedbackTimeoutHandler, and the
 * close button is rebound to a listener doing the same action at once. Those click listeners
 * remove the pending message first, so a tap before the delay wins and the action runs only once.
 */
package com.calrevex.one.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.dialer.FeedbackActivity;
import com.calrevex.one.push.widget.FeedbackActionListener;
import com.voipswitch.util.Logger;

class FeedbackPromptListener implements FeedbackActionListener {
    final PushNotificationActivity activity;
    /**
     * Shared with the click listeners, which remove its what=1 messages to cancel the delayed
     * action.
     */
    Handler timeoutHandler;

    FeedbackPromptListener(PushNotificationActivity activity) {
        this.activity = activity;
        timeoutHandler = new FeedbackTimeoutHandler(this);
    }

    public void openMarket() {
        Logger.debug("Redirection to Market");
        String packageName = VippieApplication.getCachedPackageName();
        Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW);
        // The store link is built from the cached package name, so it points at this app's own
        // listing.
        browserIntent.setData(Uri.parse("market://details?id=" + packageName));
        activity.startActivity(browserIntent);
    }

    public void openFeedbackActivity() {
        Logger.debug("Redirection to FeedbackActivity");
        activity.startActivity(new Intent(activity.context, FeedbackActivity.class));
    }

    @Override
    public void onFeedbackOpen() {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = 2;
        // arg1 picks the action in FeedbackTimeoutHandler: 2 opens the feedback screen once 4000
        // ms pass without a tap.
        timeoutHandler.sendMessageDelayed(message, 4000);
        activity.closeButton.setOnClickListener(new FeedbackActivityClickListener(this));
    }

    @Override
    public void onMarketOpen() {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = 1;
        // arg1 1 makes the handler open the store page after the same 4000 ms delay.
        timeoutHandler.sendMessageDelayed(message, 4000);
        activity.closeButton.setOnClickListener(new FeedbackMarketClickListener(this));
    }
}
