/*
 * Routes a list click to the clicked item's data item as a selection; any exception on the way is
 * logged rather than thrown.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.voipswitch.util.Logger;

class ContactsListItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsList list;

	ContactsListItemClickListener(ContactsList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		try {

			ContactItem ci = (ContactItem) list.adapter.getItem(position);
			ci.getDataItem().onContactSelected(ci);

		} catch (Exception e) {
			Logger.warn("Error handling click event on contactlist item", e);
		}
	}
	
}
