/*
 * Closes the dialog with dismiss() when a button is clicked; unlike cancel(), this does not fire
 * the dialog's cancel listener.
 */
package com.calrevex.one.features.did;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener {
    final DidActivity activity;

    DismissAlertListener(DidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
