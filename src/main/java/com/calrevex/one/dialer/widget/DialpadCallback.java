package com.calrevex.one.dialer.widget;

import com.calrevex.one.features.ratecheck.RateInfo;

/**
 * Used to notify the user of Dialpad interactions.
 *
 */
public interface DialpadCallback {
	/**
	 * Called when a digit is typed.
	 * 
	 * @param value
	 *        The value of the digit.
	 */
	void onDigit(int value);

	/**
	 * Called when the dialpad is to be hidden; DialpadClickListener calls it on every click it
	 * receives.
	 */
	void onHide();

	/**
	 * Called when the dialpad is about to be shown.
	 */
	void onShow();
	
	/**
	 * Called when an entry has been selected.
	 * 
	 * @param contact
	 *        The entry that was selected.
	 */
	void onSelected(RateInfo contact);
	
	/**
	 * Called when search box text changed.
	 */
	void onText(String text, int changeType);
}
