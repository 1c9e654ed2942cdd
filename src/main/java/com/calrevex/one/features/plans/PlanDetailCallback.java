/*
 * Receives the single-plan response requested for an active row in the plans list. It writes the
 * formatted time left into that row and stores the time left and tariff names on the Plan, so
 * later binds and the info screen can reuse them.
 */
package com.calrevex.one.features.plans;

import java.util.ArrayList;

import com.calrevex.one.features.plans.tasks.PlanCallback;
import com.voipswitch.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlanDetailCallback implements PlanCallback {
	final PlansAdapter adapter;
	final PlanRowHolder holder;
	final Plan plan;

	PlanDetailCallback(PlansAdapter adapter, PlanRowHolder holder, Plan plan) {
		this.adapter = adapter;
		this.holder = holder;
		this.plan = plan;
	}

	@Override
	public void onSuccess(String response) {
		String timeLeft = "";
		ArrayList tariffs = null;
		try {
			Logger.debug("GetSinglePlanAsyncTask response: " + response);
			JSONObject jResponse = new JSONObject(response);
			JSONArray tariffPlans = jResponse.getJSONArray("tp");
			timeLeft = PlanInfoActivity.getTimeLeftText(adapter.context, tariffPlans);
			adapter.showTimeLeft(holder, timeLeft, plan.getExpiredDate());
			tariffs = PlanInfoActivity.parseTariffs(tariffPlans);
		} catch (JSONException e) {
			Logger.error(e);
		}

		// These setters run even after a parse failure, which leaves tariffs null and time left
		// empty unless it was computed before the failure.
		plan.setTimeLeft(timeLeft);
		plan.setTariffs(tariffs);
		Logger.debug("PlansAdapter Time left : " + timeLeft);
	}

	@Override
	public void onEmpty(String response) {
	}

}
