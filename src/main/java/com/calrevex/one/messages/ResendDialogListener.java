/*
 * Dialog action that asks the group provider to leave the current group under the user's own
 * login, then dismisses the dialog.
 */
package com.calrevex.one.messages;

import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

class ResendDialogListener implements RegistrationAction {

    final GroupChatActivity activity;

    ResendDialogListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... inputs) {
        activity.groupProvider.leaveGroup(activity.getGroupId(), GroupChatActivity.getOwnLogin());
        dialog.dismiss();
    }
}
