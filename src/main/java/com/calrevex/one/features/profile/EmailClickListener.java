/*
 * Click listener that forwards any click, whichever view it came from, to the profile activity's
 * showProfileEditDialog.
 */
package com.calrevex.one.features.profile;

import android.view.View;

/**
 * Opens the e-mail edit dialog.
 */
final class EmailClickListener
		implements View.OnClickListener {
	private final MyProfileActivity activity;

	EmailClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showProfileEditDialog();
	}
}
