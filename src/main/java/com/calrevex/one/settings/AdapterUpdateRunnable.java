/*
 * Runs on the activity's handler after a successful parse, installing a new spinner adapter over
 * the filled lists and preselecting the stored access value.
 */
package com.calrevex.one.settings;

class AdapterUpdateRunnable
	implements Runnable {
	final AccessNumbersFetchTask task;

	AdapterUpdateRunnable(AccessNumbersFetchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.countrySpinner.setAdapter(task.activity.countryAdapter = new CountrySpinnerAdapter(task.activity));
		// indexOf searches countryNames, the same list CountrySpinnerListener saves from, and
		// yields -1 when the stored value is absent.
		task.activity.countrySpinner.setSelection(task.activity.countryNames.indexOf(CallthroughActivity.getAccess()));
		task.activity.showCountrySpinner();
	}
}
