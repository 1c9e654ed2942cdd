/*
 * Click listener that toggles the contacts popup's dialpad, the same as
 * ContactsPopupToggleClickListener.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactsPopupToggleAltClickListener implements View.OnClickListener {
	final ContactsActivityPopup popup;

	ContactsPopupToggleAltClickListener(ContactsActivityPopup popup) {
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
		popup.toggleDialpad();
	}
}
