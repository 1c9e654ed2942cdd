/*
 * Turns each broadcast into one onIncomingCall on the manager, passing the call id, the URI and
 * the video flag.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IncomingCallReceiver extends BroadcastReceiver {
	
	final SipCallsManager manager;
	
	IncomingCallReceiver(SipCallsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id arrives as -1 and a missing video flag as false; nothing here checks them.
		int id = intent.getIntExtra("EXTRA_CALL_ID", -1);
		String uri = intent.getStringExtra("EXTRA_URI");
		boolean video = intent.getBooleanExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", false);

		manager.onIncomingCall(id, uri, video);
	}
	
}
