/*
 * Starts a call from the contact info screen when its view is clicked. It builds a SIP URI from
 * the stored username and domain, leaves the other two parts empty and passes mode 1.
 */
package com.calrevex.one.contacts;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;

class ContactInfoAudioCallListener implements View.OnClickListener {
	final ContactInfoActivity activity;
	final String user;
	final String domain;

	ContactInfoAudioCallListener(ContactInfoActivity activity, String sipUsername, String sipDomain) {
		this.activity = activity;
		this.user = sipUsername;
		this.domain = sipDomain;
	}

	@Override
	public void onClick(View v) {
		VippieApplication.callWithMode(activity.context, SipUri.create(user, "", domain, ""), 1);
	}
}
