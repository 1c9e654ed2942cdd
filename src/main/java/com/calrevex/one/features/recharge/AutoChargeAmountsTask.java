/*
 * SOAP task that fetches the offered top-up amounts and, on an OK status, hands them to the
 * activity's plan list inside a new PlanAdapter.
 */
package com.calrevex.one.features.recharge;

import com.calrevex.one.network.AutoChargeAmountsAction;
import com.calrevex.one.network.ConnectionResult;
import com.calrevex.one.network.HttpAction;

import java.util.Arrays;

/**
 * Asks the shop service for the top-up amounts and fills the plan list of the top-up screen with
 * them; a failed request leaves the list empty.
 */
class AutoChargeAmountsTask extends com.calrevex.one.network.SoapAsyncTask {
	private final RechargeActivity activity;
	/**
	 * One action instance serves both createAction and the parsing in onResult.
	 */
	private final HttpAction action = new AutoChargeAmountsAction();

	AutoChargeAmountsTask(RechargeActivity activity) {
		super(activity, false);
		this.activity = activity;
	}

	@Override
	public HttpAction createAction() {
		return action;
	}

	@Override
	public void onResult(ConnectionResult result) {
		if (result.getStatus() == ConnectionResult.STATUS_OK) {
			// The parsed value is cast to an AutoChargeAmount array; any other status leaves the
			// plan list untouched.
			AutoChargeAmount[] amounts = (AutoChargeAmount[]) action.parseResult(result.getResponse());
			activity.planList.setAdapter(new PlanAdapter(activity, Arrays.asList(amounts)));
		}
	}
}
