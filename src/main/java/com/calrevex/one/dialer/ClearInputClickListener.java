/*
 * Clears the number typed into the activity's dialpad whenever the view is clicked.
 */
package com.calrevex.one.dialer;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
	final DialerActivity activity;

	ClearInputClickListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.dialpad.clearNumber();
	}

}
