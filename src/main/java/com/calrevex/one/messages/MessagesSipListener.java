/*
 * SIP listener for the conversation screen. Every registration status change and every status
 * change calls the activity's takePhoto(), and received vph values are ignored.
 */
package com.calrevex.one.messages;

import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;

class MessagesSipListener implements SipEventListener {
	final MessagesActivity activity;

	MessagesSipListener(MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegistrationStatusChanged(SipUri uri, int registrationStatus,
			String registrationStatusMessage) {
		activity.takePhoto();
	}

	@Override
	public void onStatusChanged() {
		activity.takePhoto();
	}

	@Override
	public void onVphReceived(SipUri uri, String vph) {

	}
}
