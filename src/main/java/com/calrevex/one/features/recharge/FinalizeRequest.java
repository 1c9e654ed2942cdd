/*
 * HttpRequestTask whose request spec is always GooglePaymentFinalize, which posts the sd and sg
 * form fields and reads back a JSON array of results.
 */
package com.calrevex.one.features.recharge;

import com.calrevex.one.network.HttpRequestTask;
import com.calrevex.one.network.HttpResult;
import com.calrevex.one.network.RequestSpec;
import com.calrevex.one.network.RequestType;

/**
 * Books a store purchase with the portal: the billing finalize request, run synchronously by
 * RechargeActivity.finalizeTransactions with the purchase data and its signature as parameters.
 */
class FinalizeRequest extends HttpRequestTask {
	final RechargeActivity activity;

	FinalizeRequest(RechargeActivity activity) {
		this.activity = activity;
	}

	/**
	 * The shared enum constant is returned, so parameters set on it are seen by every other user
	 * of GooglePaymentFinalize.
	 */
	RequestSpec builder() {
		return RequestType.GooglePaymentFinalize;
	}

	@Override
	public RequestSpec getRequestSpec() {
		return builder();
	}

	/**
	 * Not reached: the request only runs synchronously, and its caller reads the result.
	 */
	@Override
	public void onResult(HttpResult result) {
	}
}
