/*
 * Places a free SIP call to a contact entry, or returns the entry as a transfer target. The URI
 * pairs the normalized number with the raw user part as its third argument. In transfer-picking
 * mode the adapter resolves the URI and ends the activity with it; otherwise a call starts with
 * mode 1.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.view.View.OnClickListener;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.SipUri;

class FreeCallClickListener implements OnClickListener {
	
	final ContactInfoAdapter adapter;
	final ContactEntry contact;
	
	FreeCallClickListener(ContactInfoAdapter adapter, ContactEntry contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		String number = contact.getUri().getUser();
		String normalized = ContactRoutes.normalizeNumber(number);
		SipUri uri = SipUri.create(normalized, "", number, "");
		
		if (adapter.transferPicking)
		{
			adapter.transferToVoip(uri);
		}
		else
		{
			VippieApplication.callWithMode(adapter.context, SipUri.create(normalized, "", number, ""), 1);
		}
	}
}
