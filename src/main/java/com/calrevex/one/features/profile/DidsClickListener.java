/*
 * Click listener that forwards any click, whichever view it came from, to the profile activity's
 * openUserDidNumbers.
 */
package com.calrevex.one.features.profile;

import android.view.View;

/**
 * Opens the user's DID numbers screen.
 */
final class DidsClickListener
		implements View.OnClickListener {
	private final MyProfileActivity activity;

	DidsClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openUserDidNumbers();
	}
}
