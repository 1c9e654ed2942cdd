package com.calrevex.one.messages;

import com.calrevex.one.messages.groupchat.GroupChatInfo;
import com.calrevex.one.messages.groupchat.GroupChatStatus;
import com.calrevex.one.messages.groupchat.GroupListener;

/**
 * Forwards group chat manager events to the activity.
 */
class GroupChatEventListener extends GroupListener {

    final GroupChatActivity activity;

    GroupChatEventListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String groupId) {
        activity.hideProgressDialog();
        activity.closeGroupChat();
    }

    @Override
    public void onJoined(String groupId) {
        activity.setGroupStatus(GroupChatStatus.ACTIVE);
        activity.hideProgressDialog();
        activity.refreshGroupInfo();
    }

    @Override
    public void onMemberCount(int memberCount) {
        // Only a count of exactly 444 hides the progress dialog and updates controls; the chat is
        // closed for every count.
        if (memberCount == 444) {
            activity.hideProgressDialog();
            activity.updateGroupControls();
        }

        activity.closeGroupChat();
    }

    @Override
    public void onGroupCreated(String result) {
        // Results are numeric status strings. Only 200 acts, and a null or non-numeric result
        // throws NumberFormatException. The comparison unboxes, so it is by value.
        if (Integer.valueOf(result) == 200) {
            activity.handleGroupCreated();
            activity.updateGroupControls();
        }
    }

    @Override
    public void onLeft(String result) {
        if (Integer.valueOf(result) == 200) {
            activity.updateGroupControls();
            activity.handleGroupLeft();
        }
    }

    @Override
    public void onSubjectChanged(String result) {
        if (Integer.valueOf(result) == 200) {
            activity.refreshGroupInfo();
        }
    }

    @Override
    public void onGroupLoaded(GroupChatInfo groupInfo) {
        activity.setGroupInfo(groupInfo);
        activity.updateGroupMembers(groupInfo);
        activity.setGroupStatus(GroupChatStatus.ACTIVE);
    }

    @Override
    public void onGroupId(long id) {
        activity.hideProgressDialog();
        // The id becomes the activity's address as a decimal string before group info and messages
        // are reloaded.
        activity.address = String.valueOf(id);
        activity.refreshGroupInfo();
        activity.loadGroupMessages();
        activity.refreshView();
    }

    @Override
    public void onMemberAdded(String result) {
        if (Integer.valueOf(result) == 200) {
            activity.refreshGroupInfo();
        }
    }

    @Override
    public void onMemberDeleted(String result) {
        if (Integer.valueOf(result) == 200) {
            activity.hideProgressDialog();
            activity.refreshGroupInfo();
        }
    }
}
