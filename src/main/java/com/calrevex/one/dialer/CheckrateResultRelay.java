/*
 * Forwards each RateInfo from the rate observer as a what-1 message to the activity's handler, so
 * the views are updated on the handler's thread rather than the caller's.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.features.ratecheck.RateInfo;
import com.calrevex.one.features.ratecheck.RateObserver;

class CheckrateResultRelay implements RateObserver {
	final CheckrateActivity activity;

	CheckrateResultRelay(CheckrateActivity activity) { this.activity = activity; }

	@Override
	public void onRateInfo(RateInfo rateInfo) {
		activity.handler.sendMessage(activity.handler.obtainMessage(1, rateInfo));
	}
}
