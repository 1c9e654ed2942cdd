/*
 * Dialog action that asks the group provider to join the current group under the user's own login,
 * then shows the activity's progress dialog with the appending message and dismisses the dialog.
 * All state it uses is held on the owning GroupChatActivity.
 */
package com.calrevex.one.messages;

import com.calrevex.one.R;
import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

class AppendMessageDialogListener implements RegistrationAction {

    final GroupChatActivity activity;

    AppendMessageDialogListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... inputs) {
        activity.groupProvider.joinGroup(activity.getGroupId(), GroupChatActivity.getOwnLogin());
        // The message is set before show() so the progress dialog opens with this text.
        activity.progressDialog.setMessage(activity.getText(R.string.gc_appending_msg));
        activity.progressDialog.show();
        dialog.dismiss();
    }
}
