package com.calrevex.one.sip;

import com.voipswitch.sip.CallHandler;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

/**
 * Resets the call's media on a remote video offer. The cast assumes every handled call is a
 * PjSipCall.
 */
class RemoteVideoOfferHandler implements CallHandler {
	
	final SipCallsManager manager;
	
	RemoteVideoOfferHandler(SipCallsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handle(SipCall call_) {
		((PjSipCall) call_).resetMedia();
		Logger.verbose(String.format(
				"SipCallsManager: handleRemoteVideoOffer call:%s", call_));
	}
	
}
