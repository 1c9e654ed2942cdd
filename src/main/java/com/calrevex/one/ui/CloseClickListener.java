/*
 * On click, closes the status dialog, but only while it is showing and its activity is not
 * finishing.
 */
package com.calrevex.one.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final StatusDialog dialog;

	CloseClickListener(StatusDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isDialogActive()) {
			dialog.dismissDialog();
		}
	}
}
