/*
 * Sets the profile's sex to f, lets updateSex refresh the display, then dismisses the popup; the
 * male and none options differ only in the value.
 */
package com.calrevex.one.features.profile;

import android.view.View;

final class FemaleOptionClickListener
		implements View.OnClickListener {
	private final DetailsActivity activity;

	FemaleOptionClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.userProfile.setSex("f");
		this.activity.updateSex();
		this.activity.sexPopup.dismiss();
	}
}
