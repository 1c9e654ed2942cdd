/*
 * Calls the activity's openRecharge whenever the view is clicked, and does nothing else.
 */
package com.calrevex.one.dialer;

import android.view.View;

class DialerMenuClickListener implements View.OnClickListener {

	final DialerActivity activity;

	DialerMenuClickListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.openRecharge();
	}

}
