/*
 * Reads a call id and an audio media state from a broadcast, then hands the manager an
 * AudioMediaStateHandler carrying that state, keyed by the id.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AudioMediaStateReceiver extends BroadcastReceiver {
	
	final SipCallsManager manager;
	
	AudioMediaStateReceiver(SipCallsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Bundle.getInt returns 0 for an absent key, so a missing state is handled as code 0
		// (NONE).
		int id = intent.getExtras()
				.getInt("EXTRA_CALL_ID");
		int audioState = intent.getExtras().getInt(
				"EXTRA_AUDIO_MEDIA_STATE");
		
		manager.handleCallEvent(id, new AudioMediaStateHandler(manager, audioState));
	}
	
}
