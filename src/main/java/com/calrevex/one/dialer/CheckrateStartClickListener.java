/*
 * Start button handler. It copies the typed prefix into the activity's prefix field before calling
 * lookupRate, so the lookup sees the current input.
 */
package com.calrevex.one.dialer;

import android.view.View;

/** start lookup click */
class CheckrateStartClickListener implements View.OnClickListener {
	final CheckrateActivity activity;

	CheckrateStartClickListener(CheckrateActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		activity.prefix = activity.prefixInput.getText().toString();
		activity.lookupRate();
	}
}
