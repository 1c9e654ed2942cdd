/*
 * Dialog button listener that exits the app through the dialer tabs activity, ignoring which
 * button fired it.
 */
package com.calrevex.one;

import android.content.DialogInterface;

class DialogActionListener implements DialogInterface.OnClickListener {
	final DialerTabsActivity activity;
	
	DialogActionListener(DialerTabsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.exitApp();
	}
}
