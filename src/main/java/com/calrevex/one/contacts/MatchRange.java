/*
 * Half-open character range [start, end) of a contact name that matched a search; bindName turns
 * each one into a background highlight span.
 */
package com.calrevex.one.contacts;

class MatchRange {

	/* -- Private fields ---------------------------------------------------- */
	
	final ContactsSearchSection section;
	int start;
	int end;

	/* -- Constructors ------------------------------------------------------ */
	
	public MatchRange(final ContactsSearchSection section, int start, int end) {
		this.section = section;
		this.start = start;
		this.end = end;
	}
}
