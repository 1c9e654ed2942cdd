package com.calrevex.one.features.did;

import android.content.DialogInterface;

class EnableDidClickListener implements DialogInterface.OnClickListener {
    final DidActivity activity;
    final DidNumber number;

    EnableDidClickListener(DidActivity activity, DidNumber number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes as soon as cancelNumber returns. This sends true for the number's
        // value.
        this.activity.offerProvider.cancelNumber(this.number.number, true);
        dialog.dismiss();
    }
}
