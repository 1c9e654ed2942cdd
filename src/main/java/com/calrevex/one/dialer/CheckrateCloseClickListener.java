/*
 * Click handler that closes the rate-check screen by finishing its activity.
 */
package com.calrevex.one.dialer;

import android.view.View;

/** finish */
class CheckrateCloseClickListener implements View.OnClickListener {
	final CheckrateActivity activity;

	CheckrateCloseClickListener(CheckrateActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
