/*
 * Switches from the contact popup to the contacts popup list. It backs out first, starts the list
 * for a result in the popup's current mode with request code 0, then finishes.
 */
package com.calrevex.one.contacts;

import android.content.Intent;
import android.view.View;

class PopupPickNumberListener implements View.OnClickListener {
	final ContactInfoActivityPopup popup; 
	
	PopupPickNumberListener(ContactInfoActivityPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.onBackPressed();
		Intent i = new Intent(popup.getContext(), ContactsActivityPopup.class);
		XmppContactActivity.putRequestCode(i, 0);
		popup.mode.applyTo(i);
		popup.startActivityForResult(i, 0);
		popup.finish();
	}

}
