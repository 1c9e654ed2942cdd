/*
 * Receives voicemail widget requests to listen, call back or send a free SMS.
 */
package com.calrevex.one.push.widget;

public interface VoiceMailActionListener {
	void onVoiceListen(int action, String address);
	void onVoiceFreeCall(String address, String displayName);
	void onVoiceFreeSms(String address, String displayName);
}
