/*
 * Runnable that carries a rates result from the rate listener and, when run, passes it to the
 * activity's showRates.
 */
package com.calrevex.one.features.recharge;

import com.calrevex.one.features.rates.RatesResult;

/**
 * Shows fetched rates on the UI thread.
 */
class RatesResultRunnable implements Runnable {
	final RateListener listener;
	final RatesResult result;

	RatesResultRunnable(RateListener listener, RatesResult result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		listener.activity.showRates(result);
	}
}
