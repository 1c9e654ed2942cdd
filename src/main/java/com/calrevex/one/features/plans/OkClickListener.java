/*
 * Button handler for the activity's message dialog; its click does nothing beyond the dialog
 * closing itself.
 */
package com.calrevex.one.features.plans;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
	final PlanInfoActivity activity;

	OkClickListener(PlanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
