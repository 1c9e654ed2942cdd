/*
 * Treats null and whitespace-only strings alike as empty, using trim.
 */
package com.calrevex.one.service.xmpp;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().equals("");
	}
}
