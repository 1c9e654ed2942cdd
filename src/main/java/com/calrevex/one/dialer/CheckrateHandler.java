/*
 * Applies rate results to the rate-check screen. A message with what 1 carries a RateInfo, whose
 * destination, rate and duration fill the three text views; other codes are ignored.
 */
package com.calrevex.one.dialer;

import android.os.Handler;
import android.os.Message;

import com.calrevex.one.features.ratecheck.RateInfo;

class CheckrateHandler extends Handler {
	final CheckrateActivity activity;

	CheckrateHandler(CheckrateActivity activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			RateInfo rate = (RateInfo) msg.obj;
			activity.destinationView.setText(rate.destination);
			activity.rateView.setText(rate.rate);
			activity.durationView.setText(rate.duration);
			break;
		default:
			break;
		}
	}
}
