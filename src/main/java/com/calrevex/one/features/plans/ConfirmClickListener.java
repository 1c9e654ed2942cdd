/*
 * Positive-button handler for the confirmation dialog: it holds the task built by the buy or
 * cancel tap and executes it when the user presses Confirm.
 */
package com.calrevex.one.features.plans;

import android.content.DialogInterface;

import com.calrevex.one.features.plans.tasks.BuyPlanTask;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final PlanInfoActivity activity;
	final BuyPlanTask purchase;

	ConfirmClickListener(PlanInfoActivity activity, BuyPlanTask purchase) {
		this.activity = activity;
		this.purchase = purchase;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		purchase.execute();
	}
}
