/*
 * Plain stand-in for the vendor SDK's AudioEngineWebRTC, the native audio engine. No audio is
 * processed; it keeps the mute flag per call and the loudspeaker flag.
 */
package com.voipswitch.media.audio.backend.webrtc;

import java.util.HashSet;
import java.util.Set;

public class AudioEngineWebRTC {

	private static final Set<Integer> mutedCalls = new HashSet<Integer>();
	private static boolean loudspeaker;

	public static synchronized void setCallMute(int callId, boolean mute) {
		if (mute) {
			mutedCalls.add(callId);
		} else {
			mutedCalls.remove(callId);
		}
	}

	public static synchronized boolean getCallMuteStatus(int callId) {
		return mutedCalls.contains(callId);
	}

	public static synchronized void setLoudspeakerStatus(boolean on) {
		loudspeaker = on;
	}

	public static synchronized String getCallInfoStatistics(int callId) {
		return "call " + callId + (mutedCalls.contains(callId) ? " muted" : "") + (loudspeaker ? " loudspeaker" : "");
	}
}
