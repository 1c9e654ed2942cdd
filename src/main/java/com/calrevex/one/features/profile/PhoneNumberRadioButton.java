/*
 * Shows a phone number with two leading spaces and, where needed, a plus sign, and its getText
 * returns the number without those additions.
 */
package com.calrevex.one.features.profile;

import android.content.Context;
import android.widget.RadioButton;

import com.calrevex.one.sip.SipNumberUtils;

final class PhoneNumberRadioButton
		extends RadioButton {
	private final UserDidNumberActivity activity;

	public PhoneNumberRadioButton(UserDidNumberActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	public void setPhoneText(String text, boolean withPlus) {
		// Example: for a number SipNumberUtils accepts, say 48123, withPlus false gives "  48123"
		// and true gives "  +48123"; a rejected number always gets the plus.
		super.setText("  " + (this.isValidNumber(text) && !withPlus ? text : "+" + text));
	}

	public void setPhoneText(String text) {
		this.setPhoneText(text, false);
	}

	@Override
	public CharSequence getText() {
		String text = super.getText().toString().trim();
		// Undoes setPhoneText by trimming the spaces and dropping a leading plus only when the
		// trimmed text is not a valid number.
		return !this.isValidNumber(text) && text.startsWith("+") ? text.substring(1) : text;
	}

	private boolean isValidNumber(String number) {
		return SipNumberUtils.isValidNumber(number);
	}
}
