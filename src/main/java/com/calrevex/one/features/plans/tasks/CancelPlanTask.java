/*
 * Reuses the buy flow (wait dialog, plan-id parameter, reply routing) but sends "cancelPlan".
 */
package com.calrevex.one.features.plans.tasks;

import android.content.Context;

public class CancelPlanTask extends BuyPlanTask {

	public CancelPlanTask(PlanCallback _listener, int _planId, Context _context) {
		super(_listener, _planId, _context);
	}

	@Override
	protected String getMethod() {
		return "cancelPlan";
	}
}
