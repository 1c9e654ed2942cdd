/*
 * Stores a video media state code on a call and logs a readable name for it. VideoRequestReceiver
 * creates it from the EXTRA_IS_VIDEO_CALL_REQUESTED value, so that value is what gets stored as
 * the video state.
 */
package com.calrevex.one.sip;

import com.voipswitch.sip.CallHandler;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class VideoMediaStateHandler implements CallHandler {
	
	final SipCallsManager manager;
	
	private int videoState;
	
	public VideoMediaStateHandler(SipCallsManager manager, int videoState) {
		this.manager = manager;
		this.videoState = videoState;
	}
	
	@Override
	public void handle(SipCall call_) {
		((PjSipCall) call_).setVideoState(videoState);
		
		String videoStateName = "";
		
		// Codes 0 to 4 get a name and anything else logs an empty name. The state was set before
		// this mapping either way.
		switch (videoState) {
		case 1:
			videoStateName += "ACTIVE";
			break;
		case 2:
			videoStateName += "LOCAL_HOLD";
			break;
		case 0:
			videoStateName += "NONE";
			break;
		case 3:
			videoStateName += "REMOTE_HOLD";
			break;
		case 4:
			videoStateName += "ERROR";
			break;
		default:
			videoStateName = "";
		}
		
		Logger.verbose(String.format(
				"SipCallsManager: handleVideoMediaStateChange call:%s (Video = %s)",
				call_, videoStateName));
	}
	
}
