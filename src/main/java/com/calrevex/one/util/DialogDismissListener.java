/*
 * Wraps an optional dismiss listener. Dismissing the dialog notifies that listener first and then
 * calls finish on the owning GlobalDialog.
 */
package com.calrevex.one.util;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final GlobalDialog dialog;
	private DialogInterface.OnDismissListener dismissListener;

	public DialogDismissListener(GlobalDialog dialog, DialogInterface.OnDismissListener listener) {
		this.dialog = dialog;
		this.dismissListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// A null listener is skipped, but finish still runs.
		if(dismissListener != null){
			dismissListener.onDismiss(arg0);
		}
		dialog.finish();
	}
}
