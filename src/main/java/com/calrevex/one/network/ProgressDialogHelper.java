/*
 * Supplies the non-cancelable "connecting" progress dialog that GlobalDialog shows for an
 * HttpRequestTask, and dismisses it when the task finishes.
 */
package com.calrevex.one.network;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calrevex.one.R;
import com.calrevex.one.util.DialogFactory;
import com.voipswitch.util.Logger;

class ProgressDialogHelper implements DialogFactory {

    private ProgressDialog dialog;

    final HttpRequestTask owner;

    ProgressDialogHelper(HttpRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public Dialog createDialog(Context context) {
        // The dialog is created once and the same instance is returned on later calls, so
        // dismissDialog acts on the dialog that was shown.
        if(dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.callback_status_connecting));
            dialog.setCancelable(false);
        }
        return dialog;
    }

    @Override
    public DialogInterface.OnDismissListener getOnDismissListener() {
        return null;
    }

    public void dismissDialog() {
        if(dialog != null) {
            try {
                dialog.dismiss();
            } catch(Exception ignored) {
                Logger.warn("Dismissing log progress dialog failed");
            }
        }
    }
}
