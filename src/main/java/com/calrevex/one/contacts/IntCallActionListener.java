/*
 * Handles the paid call button and row, whose target is the normalized number with an "int"
 * prefix. In transfer-picking mode the URI gets its host added and goes back to the caller.
 * Otherwise the call goes out as callthrough to the URI's address when the settings enable it, or
 * as a normal call to the URI.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.view.View.OnClickListener;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.settings.SettingsManagerImpl;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class IntCallActionListener implements OnClickListener {
	final ContactInfoAdapter adapter;
	final ContactEntry contact;

	IntCallActionListener(ContactInfoAdapter adapter, ContactEntry contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		String number = contact.getUri().getUser();
		SipUri uri = SipUri.create("int"
				+ ContactRoutes.normalizeNumber(number), "",
				number, "");

		if (adapter.transferPicking) {
			// Unlike transferToVoip, this path does not pass the URI through resolveCallUri before
			// returning it.
			uri = VippieApplication.addHostToUri(uri);
			Logger.info("ContactInfoActivity: transfer to gsm: "
					+ uri.toString());
			adapter.returnResult(uri);
		} else {

			// this is callthrough call branch
			if (SettingsManagerImpl.getInstance().isCallthruEnabled()) {
				VippieApplication.startCallthrough(adapter.context,
						uri.getAddress());
			} else {
				VippieApplication.callUri(adapter.context, uri);
			}
		}
	}
}
