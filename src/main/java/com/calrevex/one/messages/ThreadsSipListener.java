/*
 * Reacts to SIP registration and status changes by posting a list-refresh task to the activity's
 * handler. This way the list is touched on the handler's thread rather than the SIP callback
 * thread. vph events are ignored.
 */
package com.calrevex.one.messages;

import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;

class ThreadsSipListener implements SipEventListener {

	final MsgThreadsActivity activity;
	
	ThreadsSipListener(MsgThreadsActivity activity) {
		this. activity = activity;
	}

	@Override
	public void onRegistrationStatusChanged(SipUri uri, int registrationStatus,
			String registrationStatusMessage) {
		activity.handler.post(new ThreadsRefreshTask(this));
	}

	@Override
	public void onVphReceived(SipUri uri, String vph) {
	}

	@Override
	public void onStatusChanged() {
		activity.handler.post(new ThreadsUpdateTask(this));
	}
}
