/*
 * On each tap, builds a cancellation task for the shown plan and sends it through the same
 * confirmation dialog as buying, which accepts it as a BuyPlanTask.
 */
package com.calrevex.one.features.plans;

import android.view.View;

import com.calrevex.one.features.plans.tasks.CancelPlanTask;

class CancelClickListener implements View.OnClickListener {
	final PlanInfoActivity activity;

	CancelClickListener(PlanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CancelPlanTask cancel = new CancelPlanTask(activity.purchaseCallback, activity.planId, activity.context);
		activity.showConfirmDialog(cancel);
	}
}
