/*
 * Only dismisses: unlike the cancel in CancelDialogListener, no cancel listener of the dialog
 * fires, and the button index is ignored.
 */
package com.calrevex.one.settings;

import android.content.DialogInterface;

/**
 * Cancel in the deactivation dialog: the dialog closes and the account stays.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	DismissDialogListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
