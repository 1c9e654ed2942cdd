/*
 * Negative-button handler for the order confirmation dialog: a click cancels the dialog, and no
 * order is placed.
 */
package com.calrevex.one.features.did;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final DidActivity activity;
	
	CancelDialogListener(DidActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
