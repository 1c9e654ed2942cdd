/*
 * Parses the plans list response into Plan objects and installs a fresh PlansAdapter on
 * PlansActivity, along with the item click handler.
 */
package com.calrevex.one.features.plans;

import java.util.ArrayList;

import com.calrevex.one.features.plans.tasks.PlanCallback;
import com.voipswitch.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlansLoadListener implements PlanCallback {
	final PlansActivity activity;

	PlansLoadListener(PlansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		Plan plan;
		try {
			ArrayList plans = new ArrayList();
			JSONArray jsonPlans = new JSONArray(response);

			Logger.debug("PlansActivity plans response: " + response);
			// Keys read with get are required, so one missing or unconvertible value throws and no
			// list is shown. "pr" and "dl" are optional and default to false and 0.
			for (int i = 0; i < jsonPlans.length(); i++) {
				plan = new Plan();
				JSONObject jsonPlan = jsonPlans.getJSONObject(i);
				plan.setName(jsonPlan.getString("n"));
				plan.setDescription(jsonPlan.getString("ds"));
				plan.setId(jsonPlan.getInt("id"));
				plan.setPeriodic(jsonPlan.optBoolean("pr"));
				plan.setPeriodNumber(jsonPlan.getInt("pn"));
				plan.setBasePrice(jsonPlan.getDouble("pc"));
				plan.setPrice(jsonPlan.getDouble("sc"));
				plan.setActive(jsonPlan.getBoolean("a"));
				plan.setAvailable(jsonPlan.getBoolean("av"));
				plan.setExpiredDate(jsonPlan.getString("ex"));
				plan.setDaysLeft(jsonPlan.optInt("dl"));
				plans.add(plan);
			}
			activity.plansAdapter = new PlansAdapter(plans, activity.activity);
			activity.setListAdapter(activity.plansAdapter);
			// The click handler is attached only here, after a successful parse, and
			// activity.activity serves as the adapter's context.
			activity.getListView().setOnItemClickListener(activity.itemClickListener);
		} catch (JSONException e) {
			Logger.error("Error while parsing response Plan JSON", e);
		}
	}

	@Override
	public void onEmpty(String response) {
	}

}
