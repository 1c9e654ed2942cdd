/*
 * Dialpad callback for the contacts popup that acts only on the call button, calling
 * finishWithNumber; every other callback has an empty body.
 */
package com.calrevex.one.contacts;

import com.calrevex.one.R;
import com.calrevex.one.dialer.widget.DialpadCallback;
import com.calrevex.one.features.ratecheck.RateInfo;

class ContactsPopupDialpadListener implements DialpadCallback {
	final ContactsActivityPopup popup;
	ContactsPopupDialpadListener(ContactsActivityPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onShow() {		
	}

	@Override
	public void onText(String text, int action) {		
	}

	@Override
	public void onDigit(int digitId) {
		
		// Every other digit id is ignored.
		if (digitId == R.id.dialpad_btn_dialer_call) {
			popup.finishWithNumber();
		}
	}

	@Override
	public void onHide() {		
	}

	@Override
	public void onSelected(RateInfo dest) {		
	}
}
