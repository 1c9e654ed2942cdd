/*
 * Sets the profile's sex to the empty string, lets updateSex refresh the display, then dismisses
 * the popup; the male and female options use m and f.
 */
package com.calrevex.one.features.profile;

import android.view.View;

final class NoneOptionClickListener
		implements View.OnClickListener {
	private final DetailsActivity activity;

	NoneOptionClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.userProfile.setSex("");
		this.activity.updateSex();
		this.activity.sexPopup.dismiss();
	}
}
