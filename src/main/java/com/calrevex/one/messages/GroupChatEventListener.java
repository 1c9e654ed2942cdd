/*
 * Receives group chat server results and drives GroupChatActivity from them: hiding progress,
 * reloading group info, updating the send state, posting leave or delete notifications and closing
 * the group. Results that arrive as strings are numeric status codes, and only 200 triggers an
 * action. Loading a group saves its info, posts it to the UI and marks the group active.
 */
package com.calrevex.one.messages;

import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupChatStatus;
import com.calrevex.one.messages.groupchat.GroupListener;

class GroupChatEventListener extends GroupListener {

    final GroupChatActivity activity;

    GroupChatEventListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String groupId) {
        activity.hideProgress();
        activity.closeGroup();
    }

    @Override
    public void onJoined(String groupId) {
        activity.saveGroupStatus(GroupChatStatus.ACTIVE);
        activity.hideProgress();
        activity.loadGroup();
    }

    @Override
    public void onMemberCount(int memberCount) {
        // Only a count of 444 hides progress and refreshes the send state. Every count, 444 or
        // not, then closes the group.
        if (memberCount == 444) {
            activity.hideProgress();
            activity.updateSendState();
        }

        activity.closeGroup();
    }

    @Override
    public void onGroupCreated(String result) {
        // The reply to delGroup. Results are numeric status strings. Only 200 acts, and a null or non-numeric result
        // throws NumberFormatException. The comparison unboxes, so it is by value.
        if (Integer.valueOf(result) == 200) {
            activity.sendDeleteGroupNotification();
            activity.updateSendState();
        }
    }

    @Override
    public void onLeft(String result) {
        // Same numeric check as onGroupCreated. Here the send state is updated before the leave
        // notification is sent.
        if (Integer.valueOf(result) == 200) {
            activity.updateSendState();
            activity.sendLeaveGroupNotification();
        }
    }

    @Override
    public void onSubjectChanged(String result) {
        if (Integer.valueOf(result) == 200) {
            activity.loadGroup();
        }
    }

    @Override
    public void onGroupLoaded(GroupChatInfo groupInfo) {
        // Info is persisted before it is posted to the UI, then the status is marked ACTIVE.
        activity.saveGroup(groupInfo);
        activity.postGroupInfo(groupInfo);
        activity.saveGroupStatus(GroupChatStatus.ACTIVE);
    }

    @Override
    public void onGroupId(long id) {
        activity.hideProgress();
        // The new numeric id becomes the activity's address as a decimal string, for example 17
        // becomes "17", before the group reloads.
        activity.address = String.valueOf(id);
        activity.loadGroup();
        activity.requestReload();
        activity.refreshAdapter(false);
    }

    @Override
    public void onMemberAdded(String result) {
        if (Integer.valueOf(result) == 200) {
            activity.loadGroup();
        }
    }

    @Override
    public void onMemberDeleted(String result) {
        // Progress is hidden only on 200, so a failed removal leaves the progress dialog showing.
        if (Integer.valueOf(result) == 200) {
            activity.hideProgress();
            activity.loadGroup();
        }
    }
}
