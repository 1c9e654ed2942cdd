/*
 * Click listener that passes the adapter's current filter text to the list as the chosen number.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactsListSelectListener implements View.OnClickListener {
	final ContactsList list;

	ContactsListSelectListener(ContactsList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.onNumberChosen(list.adapter.getFilter());
	}
}
