/*
 * Test applied to a single contact item, returning whether it is accepted.
 */
package com.calrevex.one.contacts;

public interface ContactPredicate {
	boolean accept(ContactItem item);
}
