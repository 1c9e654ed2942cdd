/*
 * On click, opens a chat with a SIP URI made from the stored username and domain, with empty
 * values for the remaining two parts.
 */
package com.calrevex.one.contacts;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;

class ContactInfoUriDialListener implements View.OnClickListener {
	final ContactInfoActivity activity;
	final String user;
	final String domain;

	ContactInfoUriDialListener(ContactInfoActivity activity, String sipUsername, String sipDomain) {
		this.activity = activity;
		this.user = sipUsername;
		this.domain = sipDomain;
	}

	@Override
	public void onClick(View v) {
		SipUri sipUri = SipUri.create(user, "", domain, "");
		VippieApplication.openChat(activity.context, sipUri);
	}
}
