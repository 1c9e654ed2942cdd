package com.calrevex.one.messages;

import com.calrevex.one.R;
import com.calrevex.one.messages.groupchat.ResolvedGroupMember;
import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

class RemoveMemberDialogListener implements RegistrationAction {

    final GroupChatActivity activity;

    final ResolvedGroupMember member;

    RemoveMemberDialogListener(GroupChatActivity activity, ResolvedGroupMember member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... inputs) {
        // Sets the delete progress text, then requests removal of the member's login from
        // the group, then closes the dialog.
        activity.progressDialog.setMessage(activity.getText(R.string.gc_del_member_msg));
        activity.groupProvider.removeMembers(activity.getGroupId(), GroupChatActivity.getOwnLogin(),
                java.util.Arrays.asList(member.getLogin()));
        dialog.dismiss();
    }
}
