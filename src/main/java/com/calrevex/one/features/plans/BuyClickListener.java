/*
 * Builds a purchase task for the shown plan on each tap and routes it through the activity's
 * confirmation dialog, so nothing runs before Confirm.
 */
package com.calrevex.one.features.plans;

import android.view.View;

import com.calrevex.one.features.plans.tasks.BuyPlanTask;

class BuyClickListener implements View.OnClickListener {
	final PlanInfoActivity activity;

	BuyClickListener(PlanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		BuyPlanTask purchase = new BuyPlanTask(activity.purchaseCallback, activity.planId, activity.context);
		activity.showConfirmDialog(purchase);
	}
}
