/*
 * Dialog button listener whose click handler does nothing.
 */
package com.calrevex.one;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final DialerTabsActivity activity;
	
	NoOpDialogListener(DialerTabsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}	
}
