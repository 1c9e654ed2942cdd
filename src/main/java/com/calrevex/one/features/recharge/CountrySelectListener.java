/*
 * Spinner listener that records the picked position and its country code on the activity, then
 * loads that code's rates; clearing the selection changes nothing.
 */
package com.calrevex.one.features.recharge;

import android.view.View;
import android.widget.AdapterView;

/**
 * Loads the rates of the country picked in the spinner.
 */
class CountrySelectListener implements AdapterView.OnItemSelectedListener {
	final RechargeActivity activity;

	CountrySelectListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.currentIndex = position;
		// Stored before loadRatesFor, which is handed the same field.
		activity.selectedCountry = activity.countryAdapter.getCode(position);
		activity.loadRatesFor(activity.selectedCountry);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
