/*
 * Receives delayed state-check messages on its Looper's thread. Each check runs on a new worker
 * thread, so the network request does not block the handler's thread.
 */
package com.calrevex.one.registration.core;

import android.os.Handler;
import android.os.Message;

class RegistrationMessageHandler extends Handler {

    final RegistrationHandler owner;

	RegistrationMessageHandler(RegistrationHandler owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		    case 1:
		        StateCallback callback = (StateCallback)msg.obj;

		        RegistrationStateChecker checker = new RegistrationStateChecker(callback);		        
		        Thread checkThread = new Thread(new StateCheckTask(this, checker));
		        checkThread.start();
			   break;
		}
	}
}
