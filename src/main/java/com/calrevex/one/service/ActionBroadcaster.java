/*
 * Being a Runnable, it can be posted to a handler; each run builds a fresh intent that carries
 * only the action.
 */
package com.calrevex.one.service;

import android.content.Intent;

/**
 * Sends the named broadcast from the service.
 */
class ActionBroadcaster implements Runnable {

	final SipService service;
	final String action;

	ActionBroadcaster(SipService service, String action) {
		this.service = service;
		this.action = action;
	}

	public void run() {
		service.sendBroadcast(new Intent(action));
	}
}
