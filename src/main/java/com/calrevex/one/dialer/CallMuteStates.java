/*
 * Mute lookup for the in-call screen, keyed by SIP URI. It scans the screen's current calls for a
 * PjSipCall with that URI and uses its call id as the key of the audio manager's per-call flag.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.sip.SipAudioManager;
import com.calrevex.one.sip.PjSipCall;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipUri;

/**
 * Mute state of the calls on the in-call screen, by the call's address; the audio manager keeps
 * it per call id.
 */
class CallMuteStates {

	final ContentViewActiveCall contentView;
	private final SipAudioManager audio;

	CallMuteStates(ContentViewActiveCall contentView, SipAudioManager audio) {
		this.contentView = contentView;
		this.audio = audio;
	}

	boolean isMuted(SipUri uri) {
		PjSipCall call = find(uri);
		// A URI with no matching call reads as unmuted, and setMuted on such a URI does nothing.
		return call != null && audio.getCallFlag(call.getCallId());
	}

	void setMuted(SipUri uri, boolean muted) {
		PjSipCall call = find(uri);
		if (call != null) {
			audio.setCallFlag(call.getCallId(), muted);
		}
	}

	private PjSipCall find(SipUri uri) {
		for (SipCall call : contentView.getCalls()) {
			// The first call with an equal URI wins, and calls that are not PjSipCall instances
			// are skipped.
			if (call instanceof PjSipCall && call.getUri().equals(uri)) {
				return (PjSipCall) call;
			}
		}
		return null;
	}
}
