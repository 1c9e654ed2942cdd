/*
 * Builds an international number string from a country code and an account name.
 */
package com.calrevex.one.sip;

/**
 * Account helpers of the SIP layer.
 */
public class SipAccountUtil {

	/**
	 * The account name and its country code as one international number: name "600100200" with
	 * code "48" gives "48600100200".
	 */
	public static String encodeCredentials(String name, String code) {
		// Only the name loses its non-digits and the code is put in front unchanged, so
		// "600-100-200" with "48" gives "48600100200".
		return code + name.replaceAll("\\D", "");
	}
}
