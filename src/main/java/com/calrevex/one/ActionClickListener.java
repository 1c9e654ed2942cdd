/*
 * Click listener that exits the app through the dialer tabs activity whenever its view is tapped.
 */
package com.calrevex.one;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final DialerTabsActivity activity;
	
	ActionClickListener(
			DialerTabsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.exitApp();
	}
}
