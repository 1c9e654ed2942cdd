/*
 * Places a call through callUri when the view is clicked. The target is a SIP URI built from the
 * stored username and domain, with the other two parts empty.
 */
package com.calrevex.one.contacts;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;

class ContactInfoUriDirectListener implements View.OnClickListener {
	final ContactInfoActivity activity;
	final String user;
	final String domain;

	ContactInfoUriDirectListener(ContactInfoActivity activity, String sipUsername, String sipDomain) {
		this.activity = activity;
		this.user = sipUsername;
		this.domain = sipDomain;
	}

	@Override
	public void onClick(View v) {
		SipUri sipUri = SipUri.create(user, "", domain, "");
		VippieApplication.callUri(activity.context, sipUri);
	}
}
