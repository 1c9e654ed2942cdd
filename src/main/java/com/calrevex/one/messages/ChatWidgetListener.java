/*
 * Receives actions from the group chat drawer and forwards them to the owning GroupChatActivity. A
 * subject change updates the activity's name and title and is sent to the group provider. Member
 * clicks, leave and delete open the activity's confirmation dialogs, and add-member opens the
 * contact picker.
 */
package com.calrevex.one.messages;

import android.os.Bundle;

import com.calrevex.one.messages.groupchat.GroupChatMember;
import com.calrevex.one.messages.widget.GroupChatDrawerListener;

class ChatWidgetListener implements GroupChatDrawerListener {

    final GroupChatActivity activity;

    ChatWidgetListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubjectChanged(String newSubject) {
        // A null subject is ignored, so the title is not changed and no request is sent.
        if (newSubject != null) {
            activity.groupName = newSubject;
            activity.updateTitle();
            activity.groupProvider.changeSubject(activity.getGroupId(), newSubject, GroupChatActivity.getOwnLogin());
        }
    }

    @Override
    public void onMemberClick(GroupChatMember groupChatMember) {
        activity.showRemoveMemberDialog(groupChatMember);
    }

    @Override
    public void onLeaveGroup() {
        activity.showLeaveDialog();
    }

    @Override
    public void onDeleteGroup() {
        activity.showDeleteDialog();
    }

    @Override
    public void onAddMemberClick() {
        Bundle params = new Bundle();
        // The picker receives the current member ids under the "contacts" key.
        params.putLongArray("contacts", activity.getMemberIds());
        activity.contactProvider.pickFrom(params);
    }
}
