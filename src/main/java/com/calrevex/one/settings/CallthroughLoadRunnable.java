/*
 * Runnable, meant to be posted to a handler, that makes the activity show its country spinner.
 */
package com.calrevex.one.settings;

class CallthroughLoadRunnable
	implements Runnable {

	final CallthroughActivity activity;

	CallthroughLoadRunnable(CallthroughActivity callthroughActivity) {
		activity = callthroughActivity;
	}

	@Override
	public void run() {
		activity.showCountrySpinner();
	}

}
