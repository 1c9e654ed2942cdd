/*
 * Relays group-chat results into the invite widget. A loaded group is stored as STARTED and fills
 * the widget, a join marks it ACTIVE and a leave marks it CLOSED, and each outcome is reported to
 * the widget's listener. Busy becomes true only after a load and false again on success or a
 * member count. Join and leave hide the progress that the join and decline clicks show.
 */
package com.calrevex.one.push.widget;

import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupChatStatus;
import com.calrevex.one.messages.groupchat.GroupListener;
import com.calrevex.one.messages.groupchat.GroupRepositoryImpl;

class PushGroupChatInviteCallback extends GroupListener {
    final PushGroupChatInviteContent owner;
    
    PushGroupChatInviteCallback(PushGroupChatInviteContent content) {
        owner = content;
    }

    @Override
    public void onSuccess(String tag) {
        owner.listener.onBusyChanged(false);
        owner.setProgressVisible(false);
    }
    
    @Override
    public void onMemberCount(int membersCount) {
        owner.listener.onBusyChanged(false);
        owner.setProgressVisible(false);
    }
    
    @Override
    public void onGroupLoaded(GroupChatInfo groupChatInfo) {
        // The string groupId is parsed on every call; e.g. "42" keys the repository as 42L, and a
        // non-numeric id throws NumberFormatException.
        long aliasAsLong = Long.valueOf(owner.groupId);
        GroupRepositoryImpl.getInstance().putGroup(aliasAsLong, groupChatInfo);
        GroupRepositoryImpl.getInstance().putGroupInfo(aliasAsLong, GroupChatStatus.STARTED);
        owner.setInviteContent(groupChatInfo);
        owner.listener.onBusyChanged(true);
    }
    
    @Override
    public void onJoined(String tag) {
        long aliasAsLong = Long.valueOf(owner.groupId);
        owner.setProgressVisible(false);
        GroupRepositoryImpl.getInstance().putGroupInfo(aliasAsLong, GroupChatStatus.ACTIVE);
        owner.listener.onInviteActive(aliasAsLong);
    }
    
    @Override
    public void onLeft(String tag) {
        long aliasAsLong = Long.valueOf(owner.groupId);
        owner.setProgressVisible(false);
        GroupRepositoryImpl.getInstance().putGroupInfo(aliasAsLong, GroupChatStatus.CLOSED);
        owner.listener.onInviteClosed(aliasAsLong);
    }
}
