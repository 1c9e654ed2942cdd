/*
 * Runnable carrying a country set from the rate listener; run touches the activity's spinner and
 * progress views, so it must run on the UI thread.
 */
package com.calrevex.one.features.recharge;

import android.view.View;

import java.util.Set;

/**
 * Fills the country spinner with the countries that have rates, unlocks it and selects the
 * default country, which loads its rates.
 */
class CountryListRunnable implements Runnable {
	final RateListener listener;
	final Set countries;

	CountryListRunnable(RateListener listener, Set countries) {
		this.listener = listener;
		this.countries = countries;
	}

	@Override
	public void run() {
		RechargeActivity activity = listener.activity;
		activity.countryAdapter.filterCountries(countries);
		activity.countrySpinner.setAdapter(activity.countryAdapter);
		activity.countrySpinner.setClickable(true);
		activity.countryProgress.setVisibility(View.GONE);
		// Selection comes last, after the filtered adapter is set, so the default country is
		// picked from the filtered list.
		activity.selectDefaultCountry();
	}
}
