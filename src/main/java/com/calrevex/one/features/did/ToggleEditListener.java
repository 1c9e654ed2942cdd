/*
 * Edit-button handler that flips the numbers adapter between editable and read-only, and does
 * nothing while the activity has no adapter yet.
 */
package com.calrevex.one.features.did;

import android.view.View;

class ToggleEditListener implements View.OnClickListener {
	
	final DidActivity activity;
	
	ToggleEditListener(DidActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.numbersAdapter != null) {
			activity.numbersAdapter.setEditable(!activity.numbersAdapter.isEditable());
		}
	}
	
}
