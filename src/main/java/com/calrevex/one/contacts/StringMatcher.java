package com.calrevex.one.contacts;

/**
 * A matcher interface used to test a given string
 */
public interface StringMatcher {

	/**
	 * Returns whether the given string passes the test. AvatarTask hands a matcher to its
	 * retriever.
	 */
	boolean matches(String uri);
}
