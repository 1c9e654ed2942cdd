/*
 * Stores an audio media state code on a call and logs a readable name for it.
 * AudioMediaStateReceiver builds one per broadcast and passes it to
 * SipCallsManager.handleCallEvent with the broadcast's call id.
 */
package com.calrevex.one.sip;

import com.voipswitch.sip.CallHandler;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

/**
 * Applies the received state to the call and logs its name. The cast assumes every handled call is
 * a PjSipCall.
 */
class AudioMediaStateHandler implements CallHandler {
	
	final SipCallsManager manager;
	private int audioState;
	
	public AudioMediaStateHandler(SipCallsManager manager, int audioState) {
		this.manager = manager;
		this.audioState = audioState;
	}
	
	@Override
	public void handle(SipCall call_) {
		((PjSipCall) call_).setAudioState(audioState);
		
		String audioStateName = "";
		
		// Codes 0 to 4 get a name and any other code logs an empty name. The state itself has
		// already been stored on the call by this point, whatever its value.
		switch (audioState) {
		case 1:
			audioStateName = "ACTIVE";
			break;
		case 4:
			audioStateName = "ERROR";
			break;
		case 2:
			audioStateName = "LOCAL_HOLD";
			break;
		case 0:
			audioStateName = "NONE";
			break;
		case 3:
			audioStateName = "REMOTE_HOLD";
			break;
		default:
			audioStateName = "";
		}
		
		Logger.verbose(String.format(
				"SipCallsManager: handleAudioMediaStateChange call:%s (Audio = %s)",
				call_, audioStateName));
		
	}
	
}
