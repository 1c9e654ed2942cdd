/*
 * Passes a progress dialog's cancel event to the plan-list task, so backing out of the dialog
 * aborts the request.
 */
package com.calrevex.one.features.plans.tasks;

import android.content.DialogInterface;

class GetPlansCancelListener implements DialogInterface.OnCancelListener {
	final GetPlansTask task;

	GetPlansCancelListener(GetPlansTask getPlansTask) {
		task = getPlansTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelRequest();
	}
}
