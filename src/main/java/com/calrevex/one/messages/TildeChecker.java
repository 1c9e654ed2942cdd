/*
 * Reports whether text contains a lone tilde: "a~b" matches, while "a~~b" and "~~~" do not.
 */
package com.calrevex.one.messages;

import java.util.regex.Pattern;

public class TildeChecker {
	private final static Pattern TILDE_PATTERN = Pattern.compile("(?<!~)~(?!~)");
	
	public static boolean containsTilde(String text) {
		return TILDE_PATTERN.matcher(text).find();
	}
}
