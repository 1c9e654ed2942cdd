/*
 * Requests one plan: buildParams adds a "pm" parameter holding the JSON text {"id":planId} after
 * the base "m" method parameter.
 */
package com.calrevex.one.features.plans.tasks;

import android.util.Log;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSinglePlanTask extends PlansAsyncTask {

	protected int planId;

	public GetSinglePlanTask(PlanCallback _listener, int _planId) {
		super(_listener);
		planId = _planId;
	}

	@Override
	protected String getMethod() {
		return "getPlan";
	}

	@Override
	protected List buildParams() {
		List allParams = super.buildParams();
		JSONObject addon = new JSONObject();
		try {
			addon.put("id", planId);
			allParams.add(new BasicNameValuePair("pm", addon.toString()));
		} catch (JSONException e) {
			Log.w("Problem with parsing JSON in GetSinglePlanAsyncTask", e);
			// A null list makes sendRequest skip the post and return "001".
			allParams = null;
		}
		return allParams;
	}
}
