/*
 * Dialog button listener that dismisses whichever dialog it is attached to, for any button
 * pressed.
 */
package com.calrevex.one.features.recharge;

import android.content.DialogInterface;

/**
 * OK on a billing problem dialog closes it.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
	final RechargeActivity activity;

	DialogOkListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
