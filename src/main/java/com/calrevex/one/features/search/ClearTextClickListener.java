/*
 * Clears the activity's search field when the view is clicked.
 */
package com.calrevex.one.features.search;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

	final UserAddActivity activity;

	ClearTextClickListener(UserAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchText.setText("");
	}
}
