/*
 * Handles a tap on the share button by passing the stored normalized number to the adapter. The
 * adapter opens the message screen with that number and closes the contact details.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class ShareClickListener implements OnClickListener {
	final ContactInfoAdapter adapter;
	final String number;

	ShareClickListener(ContactInfoAdapter adapter, String number) {
		this.adapter = adapter;
		this.number = number;
	}
	
	@Override
	public void onClick(View v) {
		adapter.shareNumber(number);
	}
}
