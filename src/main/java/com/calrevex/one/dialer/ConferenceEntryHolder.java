/*
 * View-tag holder for a conference row. It keeps the nested member list and that list's adapter so
 * recycled rows reuse them.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.widget.LinearListView;

class ConferenceEntryHolder {

	final ConferenceEntryRenderer owner;
	public ConferenceCallsAdapter adapter;
	public LinearListView callsList;

	ConferenceEntryHolder(final ConferenceEntryRenderer owner) {
		this.owner = owner;
	}
}
