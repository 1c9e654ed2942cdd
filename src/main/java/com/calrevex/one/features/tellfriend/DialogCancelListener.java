/*
 * Cancels the dialog whose button was clicked. It serves as the "no" button of the tweet prompt
 * that InviteSender shows.
 */
package com.calrevex.one.features.tellfriend;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final InviteSender inviter;

    DialogCancelListener(InviteSender inviter) {
        this.inviter = inviter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
