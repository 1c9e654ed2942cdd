/*
 * Click listener that takes the contacts picked in the activity's list and hands them to the
 * activity's returnPickedContacts.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactsMultipleSubmitListener implements View.OnClickListener {
	final ContactsMultipleActivity activity;

	ContactsMultipleSubmitListener(ContactsMultipleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.returnPickedContacts(activity.contactsList.getPickedContacts());
	}
}
