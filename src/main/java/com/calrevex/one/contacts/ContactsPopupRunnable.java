/*
 * Runnable that opens the popup's dialpad through showDialpadWithSettings when it runs.
 */
package com.calrevex.one.contacts;

class ContactsPopupRunnable implements Runnable {
	final ContactsActivityPopup popup;

	ContactsPopupRunnable(ContactsActivityPopup popup) {
		this.popup = popup;
	}
	@Override
	public void run() {
		popup.showDialpadWithSettings();
	}

}
