/*
 * Click listener that toggles the contacts popup's dialpad, the same as
 * ContactsPopupToggleAltClickListener.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactsPopupToggleClickListener implements View.OnClickListener {
	final ContactsActivityPopup popup;

	ContactsPopupToggleClickListener(ContactsActivityPopup popup) {
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
		popup.toggleDialpad();
	}
}
