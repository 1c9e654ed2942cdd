/*
 * Recommendation callback that turns an accepted or refused inviter into a long toast with the
 * matching message.
 */
package com.calrevex.one.features.tellfriend;

import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.features.recommendation.RecommendationCallback;

/**
 * Tells the user whether the portal took the picked number as the inviter. The provider calls it
 * on its request thread, so the message is shown through the activity's handler.
 */
class InviterSetCallback implements RecommendationCallback {

    final TellFriendActivity activity;

    InviterSetCallback(TellFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetAccepted(String value) {
        // The accepted value is formatted into the message; on refusal the error text is not
        // shown.
        show(activity.getString(R.string.tell_who_invites_accepted, value));
    }

    @Override
    public void onSetFailed(String error) {
        show(activity.getString(R.string.tell_who_invites_refused));
    }

    private void show(final String text) {
        // The strings are resolved on the calling thread, and only the toast creation is posted to
        // the activity's handler.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
