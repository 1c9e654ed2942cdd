/*
 * Starts a call to the number currently dialed in the activity whenever the view is clicked.
 */
package com.calrevex.one.dialer;

import android.view.View;

class CallNumberClickListener implements View.OnClickListener {
	final DialerActivity activity;

	CallNumberClickListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.callNumber(activity.getDialedNumber());
	}

}
