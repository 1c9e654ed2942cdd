/*
 * Handles buy and cancel results on the plan info screen. A success for this plan shows a message,
 * redraws the button, refreshes the balance and reloads the plan, while error codes map to a
 * message or a toast.
 */
package com.calrevex.one.features.plans;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.balance.RefreshEvent;
import com.calrevex.one.features.plans.tasks.GetSinglePlanTask;
import com.calrevex.one.features.plans.tasks.PlanCallback;
import com.voipswitch.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class TransactionCallback implements PlanCallback {
	final PlanInfoActivity activity;

	TransactionCallback(PlanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			Logger.debug("PlanInfoActivity response: " + response);
			JSONObject transaction = new JSONObject(response);
			int id = transaction.getInt("id");
			// Responses for any other plan id are ignored.
			if (activity.planId == id) {
				activity.showMessage("Transaction has been accomplished");
				// available is updated before showActionButton so the button switches correctly.
				// The expiry set afterwards appears once the reload below calls updateTimeLeft.
				activity.available = transaction.optBoolean("av");
				activity.showActionButton();
				VippieApplication.getFeatures().getBalanceSource().refresh(RefreshEvent.REFRESH, "");
				activity.expiredDate = transaction.getString("ex");

				GetSinglePlanTask actualTimeTask = new GetSinglePlanTask(activity.loadCallback,
						activity.planId);
				actualTimeTask.execute();
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEmpty(String response) {
		// The response must be a decimal code or parseInt throws; 442 shows a dialog, 999 shows a
		// toast, and any other code does nothing.
		int error = Integer.parseInt(response);
		switch (error) {
			case 442:
				activity.showMessage(activity.getString(R.string.plan_info_not_enough_money));
				break;
			case 999:
				activity.showToast(activity.getString(R.string.plan_info_cannot_connect_with_server));
			default:
				break;
		}
	}
}
