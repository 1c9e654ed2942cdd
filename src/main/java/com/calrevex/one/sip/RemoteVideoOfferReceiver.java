/*
 * Turns a remote video offer broadcast into a RemoteVideoOfferHandler, queued with the manager for
 * the broadcast's call id.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RemoteVideoOfferReceiver extends BroadcastReceiver {
	
	final SipCallsManager manager;
	
	RemoteVideoOfferReceiver(SipCallsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getExtras().getInt("EXTRA_CALL_ID");

		manager.handleCallEvent(id, new RemoteVideoOfferHandler(manager));
	}
	
}
