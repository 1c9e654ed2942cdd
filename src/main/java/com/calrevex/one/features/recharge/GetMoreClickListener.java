/*
 * Opens the bonus screen through RechargeActivity.openBonusGet when the recharge screen's get-more
 * row is clicked.
 */
package com.calrevex.one.features.recharge;

import android.view.View;

class GetMoreClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	GetMoreClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RechargeActivity.openBonusGet(activity.getContext());
	}
}
