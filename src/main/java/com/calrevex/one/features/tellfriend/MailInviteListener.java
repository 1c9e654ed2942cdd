/*
 * Forwards a button tap to the activity's shared InviteSender to start an email invite with no
 * recipient filled in.
 */
package com.calrevex.one.features.tellfriend;

import android.view.View;

class MailInviteListener implements View.OnClickListener {

    final TellFriendActivity activity;

    MailInviteListener(TellFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.inviter.sendEmailInvite();
    }
}
