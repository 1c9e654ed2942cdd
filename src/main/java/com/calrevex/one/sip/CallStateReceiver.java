/*
 * Receives call state broadcasts and extracts the call id, engine state, status code and status
 * text. It logs them and queues a CallStateHandler with the manager under that call id.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Logger;

class CallStateReceiver extends BroadcastReceiver {
	
	final SipCallsManager manager;
	
	CallStateReceiver(SipCallsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		int state = intent.getExtras().getInt("EXTRA_CALLSTATE");
		int status = intent.getExtras().getInt("EXTRA_STATUS");
		// getString returns null when the text is absent; that null is logged and passed on
		// unchanged.
		String statusInfo = intent.getExtras().getString("EXTRA_STATUS_INFO");
		
		Logger.verbose("SipCallsManager: CallstateReceiver: id=" + id + " state="
				+ state + " status=" + status + " " + statusInfo);
		
		manager.handleCallEvent(id, new CallStateHandler(manager, state, status, statusInfo));
	}
	
}
