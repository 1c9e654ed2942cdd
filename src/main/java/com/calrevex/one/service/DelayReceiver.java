/*
 * Keeps no state; every broadcast it receives becomes one scheduleDeinit call on its service.
 */
package com.calrevex.one.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the SERVICE_DEINIT request (SipService.createDeinitIntent) and schedules the DEINIT after
 * its "delay" in milliseconds.
 */
class DelayReceiver extends BroadcastReceiver {

	final SipService service;

	DelayReceiver(SipService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without a "delay" extra reads as 0, so the DEINIT is scheduled with no wait.
		service.scheduleDeinit(intent.getIntExtra("delay", 0));
	}
}
