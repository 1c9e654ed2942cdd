/*
 * Receives rate results and country-list results and posts each one to RechargeActivity's
 * uiHandler as a runnable. The screen is therefore updated on the thread that created the
 * activity, whichever thread delivers the callback.
 */
package com.calrevex.one.features.recharge;

import com.calrevex.one.features.rates.RatesListener;
import com.calrevex.one.features.rates.RatesResult;

import java.util.Set;

class RateListener implements RatesListener {
	final RechargeActivity activity;

	RateListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatesLoaded(RatesResult ratesResult) {
		activity.uiHandler.post(new RatesResultRunnable(this, ratesResult));

	}

	@Override
	public void onCountryListLoaded(Set list) {
		activity.uiHandler.post(new CountryListRunnable(this, list));
	}

}
