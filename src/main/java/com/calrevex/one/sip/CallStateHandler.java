/*
 * Applies a call state broadcast to the matching call. It logs the event, stores the engine state
 * and the status on the PjSipCall, then passes the status to the manager's handleStatusCode.
 * CallStateReceiver creates it with values read from the broadcast.
 */
package com.calrevex.one.sip;

import com.voipswitch.sip.CallHandler;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class CallStateHandler implements CallHandler {
	
	final SipCallsManager manager;
	
	private int callState;
	private int status;
	private String info;
	
	public CallStateHandler(SipCallsManager manager, int state, int status,
			String info) {
		this.manager = manager;
		this.callState = state;
		this.status = status;
		this.info = info;
	}
	
	@Override
	public void handle(SipCall call_) {
		Logger.verbose(String.format(
				"SipCallsManager: handleStateChange call:%s pjsipState=%s status:%d info:%s",
				call_, PjSipCall.stateName(callState), status, info));

		// The cast requires the manager to hand over a PjSipCall; any other SipCall fails here
		// with ClassCastException.
		PjSipCall call = (PjSipCall) call_;

		call.setPjsipState(callState);
		call.setCallState(status);

		manager.handleStatusCode(status);
	}

}
