/*
 * Join button handler: it asks the owner's inviteLoader to join the group as the current login,
 * then shows progress until a callback hides it.
 */
package com.calrevex.one.push.widget;

import android.view.View;

import com.calrevex.one.messages.GroupChatActivity;

class PushGroupChatInviteJoinClick implements View.OnClickListener {
    final PushGroupChatInviteContent owner;
    
    PushGroupChatInviteJoinClick(PushGroupChatInviteContent content) {
        owner = content;
    }

    @Override
    public void onClick(View view) {
        owner.inviteLoader.joinGroup(Long.parseLong(owner.groupId), GroupChatActivity.getOwnLogin());
        owner.setProgressVisible(true);
    }
}
