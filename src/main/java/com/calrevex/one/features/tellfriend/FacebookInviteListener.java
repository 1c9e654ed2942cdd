/*
 * Forwards a button tap to the activity's shared InviteSender, which shows the Facebook wall-post
 * dialog.
 */
package com.calrevex.one.features.tellfriend;

import android.view.View;

class FacebookInviteListener implements View.OnClickListener {

    final TellFriendActivity activity;

    FacebookInviteListener(TellFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.inviter.shareOnFacebook();
    }
}
