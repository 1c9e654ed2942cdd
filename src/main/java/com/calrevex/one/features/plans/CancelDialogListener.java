/*
 * Negative-button handler for the confirmation dialog; it does nothing, so the pending task is
 * dropped without running when the dialog closes.
 */
package com.calrevex.one.features.plans;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final PlanInfoActivity activity;

	CancelDialogListener(PlanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
