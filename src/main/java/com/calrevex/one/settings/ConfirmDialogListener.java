/*
 * The dialog is dismissed first, then startDeactivation runs on the activity; the button index is
 * ignored, so any button wired to this confirms.
 */
package com.calrevex.one.settings;

import android.content.DialogInterface;

/**
 * Yes in the deactivation dialog starts the deactivation.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	ConfirmDialogListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startDeactivation();
	}
}
