/*
 * Checks whether text has the form of an international phone number.
 */
package com.calrevex.one.sip;

/**
 * Phone-number checks of the SIP layer.
 */
public class SipNumberUtils {

	/** An international phone number: an optional "+" and 7 to 15 digits (E.164). */
	public static boolean isValidNumber(String number) {
		// The whole text must match, so "+48600100200" passes and "600-100" fails.
		return number != null && number.matches("\\+?[0-9]{7,15}");
	}
}
