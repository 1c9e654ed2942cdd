/*
 * Opens the web top-up pop-up through RechargeActivity.openTopUp when the web-payments row is
 * clicked.
 */
package com.calrevex.one.features.recharge;

import android.view.View;

class WebPaymentsClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	WebPaymentsClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openTopUp();
	}
}
