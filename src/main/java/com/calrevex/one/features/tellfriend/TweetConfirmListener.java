/*
 * Handles the "yes" button of the tweet prompt by starting the Tweet web screen. The intent is
 * built from the application context but started from the InviteSender's activity, so no new-task
 * flag is needed.
 */
package com.calrevex.one.features.tellfriend;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class TweetConfirmListener implements DialogInterface.OnClickListener {

    final InviteSender inviter;
    final Activity activity;

    TweetConfirmListener(InviteSender inviter, Activity activity) {

        this.inviter = inviter;
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent tweet = new Intent(activity.getApplicationContext(), Tweet.class);
        inviter.activity.startActivity(tweet);
    }
}
