/*
 * Starts a call from the contact info screen on click. It builds a SIP URI from the stored
 * username and domain, leaves the other parts empty and passes mode 2.
 */
package com.calrevex.one.contacts;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;

class ContactInfoVideoCallListener implements View.OnClickListener {
	final ContactInfoActivity activity;
	final String user;
	final String domain;

	ContactInfoVideoCallListener(ContactInfoActivity activity, String sipUsername, String sipDomain) {
		this.activity = activity;
		this.user = sipUsername;
		this.domain = sipDomain;
	}

	@Override
	public void onClick(View v) {
		VippieApplication.callWithMode(activity.context, SipUri.create(user, "", domain, ""), 2);
	}
}
