/*
 * Every message runs on the looper passed to the constructor, so INIT, DEINIT and FINISH run one
 * at a time in the order they were sent.
 */
package com.calrevex.one.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs SipService's requests on its background thread: 1 = INIT, 2 = DEINIT, 3 = FINISH. After a
 * DEINIT the service is finished unless an INIT is waiting.
 */
class ServiceHandler extends Handler {

	final SipService service;

	ServiceHandler(SipService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				service.init();
				break;
			case 2:
				service.deinit();
				// scheduleFinish follows every deinit, and the decision whether the service then
				// stops is made there.
				service.scheduleFinish();
				break;
			case 3:
				service.stopSelf();
				break;
			default:
				break;
		}
	}
}
