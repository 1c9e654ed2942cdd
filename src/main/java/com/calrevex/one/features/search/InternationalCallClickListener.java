/*
 * Dials a contact's number over the international route. The number from the contact's URI becomes
 * the host, and "int" followed by its normalized form becomes the user part.
 * VippieApplication.callUri then places the call.
 */
package com.calrevex.one.features.search;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.SipUri;

class InternationalCallClickListener implements View.OnClickListener {

	final UserAddActivity activity;
	final ContactEntry contact;

	InternationalCallClickListener(UserAddActivity activity,ContactEntry entry) {
		this.activity = activity;
		this.contact = entry;
	}

	@Override
	public void onClick(View v) {
		String number = contact.getUri().getNumber();
		SipUri callUri = SipUri.create("int"+ContactRoutes.normalizeNumber(number), "", number, "");
		VippieApplication.callUri(activity.context, callUri);
	}
}
