/*
 * Highlights the checked radio button: the newly checked one gets the vippie_pink colour and the
 * one checked before, kept in selectedButton, returns to text_noneditable.
 */
package com.calrevex.one.features.profile;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrevex.one.R;

final class DidRadioCheckListener
		implements RadioGroup.OnCheckedChangeListener {
	private final UserDidNumberActivity activity;
	/**
	 * Null until the first check, so the first change only colours the new button.
	 */
	private RadioButton selectedButton;

	DidRadioCheckListener(UserDidNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton button = (RadioButton) group.findViewById(checkedId);
		button.setTextColor(activity.getResources().getColor(R.color.vippie_pink));
		if (this.selectedButton != null) {
			selectedButton.setTextColor(activity.getResources().getColor(R.color.text_noneditable));
		}
		selectedButton = button;

	}
}
