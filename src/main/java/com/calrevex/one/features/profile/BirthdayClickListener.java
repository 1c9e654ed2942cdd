/*
 * On click, refreshes the fields and opens the date picker reporting to the activity, which the
 * cast requires to be an OnDateSetListener.
 */
package com.calrevex.one.features.profile;

import android.app.DatePickerDialog;
import android.view.View;

final class BirthdayClickListener
		implements View.OnClickListener {
	private final DetailsActivity activity;

	BirthdayClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.refreshFields();
		this.activity.showDatePicker((DatePickerDialog.OnDateSetListener) this.activity);
	}
}
