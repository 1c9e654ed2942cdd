/*
 * Handles a tap on the video button. It builds a SIP URI from the normalized number, then either
 * returns it as a transfer target through the adapter or starts a call with mode 2. bindSipRow
 * disables the button for numbers whose routes restrict video, so taps for those never reach here.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.view.View.OnClickListener;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class VideoCallClickListener implements OnClickListener {

	final ContactInfoAdapter adapter;
	final ContactEntry contact;

	VideoCallClickListener(ContactInfoAdapter adapter, ContactEntry contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		String number = contact.getUri().getUser();
		String normalized = ContactRoutes.normalizeNumber(number);

		SipUri uri = SipUri.create(normalized, "", number,
				"");
		if (adapter.transferPicking) {
			adapter.transferToVoip(uri);
		} else {
			Logger.info("Call video na :" + normalized);
			VippieApplication.callWithMode(adapter.context,
					uri, 2);
		}
	}
}
