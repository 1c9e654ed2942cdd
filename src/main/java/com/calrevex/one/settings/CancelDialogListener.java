/*
 * Uses only the dialog passed in; cancel, unlike dismiss, also runs any cancel listener the dialog
 * has before closing it.
 */
package com.calrevex.one.settings;

import android.content.DialogInterface;

/**
 * Cancel in the logout dialog: the dialog closes and nothing else happens.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	CancelDialogListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
