/*
 * Forwards a button tap to the activity's shared InviteSender, which asks for confirmation before
 * opening the tweet page.
 */
package com.calrevex.one.features.tellfriend;

import android.view.View;

class TwitterInviteListener implements View.OnClickListener {

    final TellFriendActivity activity;

    TwitterInviteListener(TellFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.inviter.shareOnTwitter();
    }
}
