/*
 * Handles the single-plan response on the info screen: it fills the tariff list and then
 * recomputes and redraws the time left, while parse errors are only printed.
 */
package com.calrevex.one.features.plans;

import java.util.ArrayList;

import com.calrevex.one.features.plans.tasks.PlanCallback;
import com.voipswitch.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlanInfoLoadListener implements PlanCallback {
	final PlanInfoActivity activity;

	PlanInfoLoadListener(PlanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			Logger.debug("xxxA Single =" + response);
			JSONObject plan = new JSONObject(response);
			JSONArray tariffPlans = plan.getJSONArray("tp");
			// Tariffs are shown before the time-left step, so a failure in that step still leaves
			// the list filled.
			ArrayList tariffs = PlanInfoActivity.parseTariffs(tariffPlans);
			activity.showTariffs(tariffs);
			activity.timeLeft = PlanInfoActivity.getTimeLeftText(activity.asContext(), tariffPlans);
			activity.updateTimeLeft();
			} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onEmpty(String response) {
	}

}
