/*
 * Opens messaging on click: the fixed user and host form a SIP URI with empty display name and
 * parameters, which is logged and passed to VippieApplication.handleUri with the value 2.
 */
package com.calrevex.one.features.search;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class SmsClickListener implements View.OnClickListener {

	final UserAddActivity activity;
	final String user;
	final String host;

	SmsClickListener(UserAddActivity activity, String user, String host) {
		this.activity = activity;
		this.user = user;
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("Sms na :" + user + " " + host);
		VippieApplication.handleUri(activity.context, SipUri.create(user, "", host, ""), 2);
	}
}
