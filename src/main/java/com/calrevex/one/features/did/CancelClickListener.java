/*
 * Closes the dialog with cancel() when a button is clicked, so any cancel listener set on the
 * dialog also fires.
 */
package com.calrevex.one.features.did;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DidActivity activity;

    CancelClickListener(DidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
