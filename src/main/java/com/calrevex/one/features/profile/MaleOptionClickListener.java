/*
 * Sets the profile's sex to m, lets updateSex refresh the display, then dismisses the popup; the
 * female and none options differ only in the value.
 */
package com.calrevex.one.features.profile;

import android.view.View;

final class MaleOptionClickListener
		implements View.OnClickListener {
	private final DetailsActivity activity;

	MaleOptionClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.userProfile.setSex("m");
		this.activity.updateSex();
		this.activity.sexPopup.dismiss();
	}
}
