/*
 * Dialog action that requests deletion of the current group under the user's own login, then
 * dismisses the dialog.
 */
package com.calrevex.one.messages;

import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

class ConfirmSendDialogListener implements RegistrationAction {

    final GroupChatActivity activity;

    ConfirmSendDialogListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... inputs) {
        activity.groupProvider.deleteGroup(activity.getGroupId(), GroupChatActivity.getOwnLogin());
        dialog.dismiss();
    }
}
