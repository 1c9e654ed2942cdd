/*
 * Refreshes the details fields, then passes the clicked view to showSexPopup to open the sex
 * choice popup.
 */
package com.calrevex.one.features.profile;

import android.view.View;

final class DetailsViewClickListener
		implements View.OnClickListener {
	private final DetailsActivity activity;

	DetailsViewClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.refreshFields();
		this.activity.showSexPopup(view);
	}
}
