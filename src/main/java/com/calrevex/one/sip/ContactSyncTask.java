/*
 * Any exception from sync is logged and swallowed, so the sync thread ends quietly and start can
 * launch another.
 */
package com.calrevex.one.sip;

import com.voipswitch.util.Logger;

/**
 * Runs one contact sync of the ContactRoutes off the calling thread.
 */
class ContactSyncTask implements Runnable {

	final ContactRoutes routes;

	ContactSyncTask(ContactRoutes routes) {
		this.routes = routes;
	}

	@Override
	public void run() {
		try {
			routes.sync();
		} catch (Exception e) {
			Logger.warn("ContactRoutes sync error: " + e);
		}
	}
}
