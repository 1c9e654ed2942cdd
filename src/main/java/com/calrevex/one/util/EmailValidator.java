/*
 * Validates e-mail text against Android's address pattern.
 */
package com.calrevex.one.util;

import android.util.Patterns;

/**
 * Checks the form of an e-mail address; null or empty text is not valid.
 */
public class EmailValidator {

	public static boolean isValid(String email) {
		// The text is trimmed before matching, so spaces around an address still pass.
		return !StringUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public static boolean isValidEmail(String email) {
		return isValid(email);
	}
}
