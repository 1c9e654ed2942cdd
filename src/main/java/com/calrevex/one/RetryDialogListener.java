/*
 * Dialog button listener that opens the market page through the dialer tabs activity, ignoring
 * which button fired it.
 */
package com.calrevex.one;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
	final DialerTabsActivity activity;
	
	RetryDialogListener(DialerTabsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.openMarketPage();
	}	
}
