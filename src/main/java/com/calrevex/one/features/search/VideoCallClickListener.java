/*
 * Builds a SIP URI from the user and host fixed at construction, with empty display name and
 * parameters, logs them, and passes the URI to VippieApplication.handleUri with the value 2.
 */
package com.calrevex.one.features.search;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class VideoCallClickListener implements View.OnClickListener {
	final UserAddActivity activity;
	final String user;
	final String host;

	VideoCallClickListener(UserAddActivity activity, String user, String host) {
		this.activity = activity;
		this.user = user;
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("Call video na :" + user + " " + host);
		VippieApplication.handleUri(activity.context, SipUri.create(user, "", host, ""), 2);
	}
}
