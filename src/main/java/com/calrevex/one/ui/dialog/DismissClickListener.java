/*
 * Dismisses the wrapped dialog's underlying Android Dialog on any click, with no throttling and no
 * callback.
 */
package com.calrevex.one.ui.dialog;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
	final RegistrationDialog dialog;
	DismissClickListener(RegistrationDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
