/*
 * Opens a chat, not a call, with the contact's normalized number under an "int" prefix. The
 * adapter wires this listener to the paid SMS button and row.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.view.View.OnClickListener;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.SipUri;

class IntCallClickListener implements OnClickListener {
	final ContactInfoAdapter adapter;
	final ContactEntry contact;
	
	IntCallClickListener(ContactInfoAdapter adapter, ContactEntry contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		String number = contact.getUri().getUser();
		SipUri uri = SipUri.create("int" + ContactRoutes.normalizeNumber(number), "", number, "");
		VippieApplication.openChat(adapter.context, uri);
	}
}
