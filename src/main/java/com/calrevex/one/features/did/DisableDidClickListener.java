package com.calrevex.one.features.did;

import android.content.DialogInterface;

class DisableDidClickListener implements DialogInterface.OnClickListener {
    final DidActivity activity;
    final DidNumber number;

    DisableDidClickListener(DidActivity activity, DidNumber number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes as soon as cancelNumber returns. This sends false for the number's
        // value.
        this.activity.offerProvider.cancelNumber(this.number.number, false);
        dialog.dismiss();
    }
}
