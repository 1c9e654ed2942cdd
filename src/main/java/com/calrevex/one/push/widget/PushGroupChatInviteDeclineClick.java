/*
 * Decline button handler: it asks the owner's inviteLoader to leave the group as the current
 * login, then shows progress until a callback hides it.
 */
package com.calrevex.one.push.widget;

import android.view.View;

import com.calrevex.one.messages.GroupChatActivity;

class PushGroupChatInviteDeclineClick implements View.OnClickListener {
    final PushGroupChatInviteContent owner;
    
    PushGroupChatInviteDeclineClick(PushGroupChatInviteContent content) {
        owner = content;
    }

    @Override
    public void onClick(View view) {
        // Long.parseLong throws NumberFormatException if groupId is not a decimal number.
        owner.inviteLoader.leaveGroup(Long.parseLong(owner.groupId), GroupChatActivity.getOwnLogin());
        owner.setProgressVisible(true);
    }
}
