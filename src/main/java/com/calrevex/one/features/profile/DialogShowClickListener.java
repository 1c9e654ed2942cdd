/*
 * Shows the AlertDialog given at construction on every click, reusing that same dialog object each
 * time.
 */
package com.calrevex.one.features.profile;

import android.app.AlertDialog;
import android.view.View;

final class DialogShowClickListener
		implements View.OnClickListener {
	private final MyProfileActivity activity;
	private final AlertDialog dialog;

	DialogShowClickListener(MyProfileActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.show();
	}
}
