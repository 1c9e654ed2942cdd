/*
 * Starts a call on click: the user and host fixed at construction form a SIP URI with empty
 * display name and parameters, which is logged and passed to VippieApplication.handleUri with the
 * value 1.
 */
package com.calrevex.one.features.search;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class CallClickListener implements View.OnClickListener {

	final UserAddActivity activity;
	final String user;
	final String host;

	CallClickListener(UserAddActivity activity, String user, String host) {
		this.activity = activity;
		this.user = user;
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("Call na :" + user + " " + host);
		VippieApplication.handleUri(activity.context, SipUri.create(user, "", host, ""), 1);
	}
}
