/*
 * Opens a chat with the contact when the view is clicked. It creates a SIP URI from the stored
 * username and domain, with the other two parts left empty.
 */
package com.calrevex.one.contacts;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;

class ContactInfoUriCallListener implements View.OnClickListener {
	final ContactInfoActivity activity;
	final String user;
	final String domain;

	ContactInfoUriCallListener(ContactInfoActivity activity, String sipUsername, String sipDomain) {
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
