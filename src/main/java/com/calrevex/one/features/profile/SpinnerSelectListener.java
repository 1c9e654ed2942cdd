/*
 * Keeps DetailsActivity.countryIndex equal to the selected spinner position and refreshes the
 * fields on each selection; with nothing selected the index falls back to 0 without a refresh.
 */
package com.calrevex.one.features.profile;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectListener
		implements AdapterView.OnItemSelectedListener {
	private final DetailsActivity activity;

	SpinnerSelectListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.activity.countryIndex = position;
		this.activity.refreshFields();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		this.activity.countryIndex = 0;
	}
}
