/*
 * Handles a tap on free SMS. It builds a SIP URI from the normalized number, with the raw user
 * part as its third argument, and passes it to the application's URI handler with mode 2 in the
 * adapter's context. Unlike the call listeners, it ignores transfer picking.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.view.View.OnClickListener;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

class SmsClickListener implements OnClickListener {
	final ContactInfoAdapter adapter;
	final ContactEntry contact;

	SmsClickListener(ContactInfoAdapter adapter,  ContactEntry contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		String number = contact.getUri().getUser();
		String normalized= ContactRoutes.normalizeNumber(number);
			
		Logger.info("Sms na :" + normalized);	
		VippieApplication.handleUri(adapter.context, (Uri)SipUri.create(normalized, "", number, ""), 2 );
	}
}
