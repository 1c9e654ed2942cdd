/*
 * A one-line delegate to ContactRoutes.normalizeNumber, so any change there changes contact
 * matching here too.
 */
package com.calrevex.one.sip;

/**
 * Number helpers of the contact lists.
 */
public class NumberUtils {

	/** Same form as the routes use, so numbers of a contact compare with the routed ones. */
	public static String normalize(String number) {
		return ContactRoutes.normalizeNumber(number);
	}
}
