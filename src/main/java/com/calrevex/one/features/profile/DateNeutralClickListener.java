/*
 * Stores -2 in the activity's dateAction, then hands the picker's current year, zero-based month
 * and day to onDateSet; the two other date button listeners differ only by storing -3 and -1.
 */
package com.calrevex.one.features.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

final class DateNeutralClickListener
		implements DialogInterface.OnClickListener {
	private final DetailsActivity activity;
	private final DatePickerDialog dialog;

	DateNeutralClickListener(DetailsActivity activity, DatePickerDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		this.activity.dateAction = -2;
		this.activity.onDateSet(this.dialog.getDatePicker(), this.dialog.getDatePicker().getYear(), this.dialog
				.getDatePicker().getMonth(), this.dialog
				.getDatePicker().getDayOfMonth());
	}
}
