package com.calrevex.one.messages;

import android.os.Bundle;

import com.calrevex.one.messages.groupchat.GroupChatMember;
import com.calrevex.one.messages.widget.GroupChatDrawerListener;

/**
 * Routes group drawer actions to the activity.
 */
class ChatWidgetListener implements GroupChatDrawerListener {

    final GroupChatActivity activity;

    ChatWidgetListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubjectChanged(String newSubject) {
        // A null subject is ignored. Otherwise the title updates locally before the manager is
        // asked to change it.
        if (newSubject != null) {
            activity.subject = newSubject;
            activity.updateTitle();
            activity.groupChatManager.changeSubject(activity.getGroupId(), newSubject, GroupChatActivity.getOwnLogin());
        }
    }

    @Override
    public void onMemberClicked(GroupChatMember groupChatMember) {
        activity.confirmRemoveMember(groupChatMember);
    }

    @Override
    public void onLeaveClicked() {
        activity.leaveGroup();
    }

    @Override
    public void onDeleteClicked() {
        activity.deleteGroup();
    }

    @Override
    public void onAddMembersClicked() {
        Bundle params = new Bundle();
        // Current member contact ids go to the picker under "contacts".
        params.putLongArray("contacts", activity.getMemberContactIds());
        activity.contactProvider.openContactPicker(params);
    }
}
