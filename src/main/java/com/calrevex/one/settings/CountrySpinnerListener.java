/*
 * Spinner listener that saves the countryNames entry at the chosen position as the access value,
 * the same value AdapterUpdateRunnable looks up to restore the selection.
 */
package com.calrevex.one.settings;

import android.view.View;
import android.widget.AdapterView;

class CountrySpinnerListener
	implements AdapterView.OnItemSelectedListener {
	final CallthroughActivity activity;

	CountrySpinnerListener(CallthroughActivity superInstance) {
		activity = superInstance;
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
		activity.setAccess((String)activity.countryNames.get(i));
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
	}
}
