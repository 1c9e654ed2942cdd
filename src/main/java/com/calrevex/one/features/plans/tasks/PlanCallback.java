/*
 * Receives a plan request's reply, routed by the task to one of two outcomes.
 */
package com.calrevex.one.features.plans.tasks;

public interface PlanCallback {
	void onSuccess(String result);

	void onEmpty(String result);
}
