/*
 * Reads a call id and a video request value from a broadcast. It queues a VideoMediaStateHandler
 * carrying that value for the call through the manager.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VideoRequestReceiver extends BroadcastReceiver {
	
	final SipCallsManager manager;
	
	VideoRequestReceiver(SipCallsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		int isVideoRequested = intent.getExtras().getInt(
				"EXTRA_IS_VIDEO_CALL_REQUESTED");

		manager.handleCallEvent(id,
				new VideoMediaStateHandler(manager, isVideoRequested));
	}
	
}
