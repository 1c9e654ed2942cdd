/*
 * Builds the call from the contact's whole URI. Its user part is normalized and used as the host,
 * the same value prefixed with "int" is the user, and the URI's display name and parameters are
 * kept. VippieApplication.callUri places the call.
 */
package com.calrevex.one.features.search;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Uri;

class InternationalUriCallClickListener implements View.OnClickListener {

	final UserAddActivity activity;
	final ContactEntry contact;

	InternationalUriCallClickListener(UserAddActivity activity,ContactEntry entry) {
		this.activity = activity;
		this.contact = entry;
	}

	@Override
	public void onClick(View v) {
		Uri uri = contact.getUri();
		String converted = ContactRoutes.normalizeNumber(uri.getUser());
		SipUri callUri = SipUri.create("int"+converted,uri.getDisplayName(),converted, uri.getParameters());
		VippieApplication.callUri(activity.context, callUri);
	}
}
