/*
 * Hangs up the call to a given SIP URI once a calls update lists it. Every update searches the
 * array for the first call whose remote URI equals the stored one. It then marks the SIP manager
 * as ending a call and asks the calls manager to hang up. If no call matches, nothing happens; a
 * SipException is only logged.
 */
package com.calrevex.one;

import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallsListener;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

final class EndCallListener extends SipCallsListener {
	final SipUri uri;
	
	EndCallListener(SipUri uri) {
		this.uri = uri;
	}

	@Override
	public void onCallsUpdated(SipCall[] calls, SipCall currentCall) {
		endCall(calls);		
	}

	private void endCall(SipCall[] calls) {
		SipCall call = findCall(uri, calls);

		if (call != null) {
			try {
				VippieApplication.getSipManager().setEndingCall(true);
				VippieApplication.getSipManager().getCallsManager().hangup(call);
			} catch (SipException e) {
				Logger.error("VippieApplication: error ending call: " + e);
			}
		}
	}

	private SipCall findCall(SipUri uri, SipCall[] calls) {
		for (SipCall call : calls) {
			if (call.getRemoteUri().equals(uri)) {
				return call;
			}
		}
		return null;
	}
}
