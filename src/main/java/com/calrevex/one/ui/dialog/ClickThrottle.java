/*
 * Throttles clicks per view id: granting an id posts a delayed, empty Handler message with that id
 * as its code, and while that message is still queued every further request for the id is refused.
 */
package com.calrevex.one.ui.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Class responsible for throttling interval between two consecutive interruptions. 
 */
public class ClickThrottle {
	private Handler handler;
	
	public ClickThrottle() {
		handler = new Handler();
	}
		
	public boolean tryAcquire(int id) {
		if(handler.hasMessages(id)) {
			return false;
		} else {
			postRelease(id);
			return true;
		}
		
	}
	
	private void postRelease(int id) {
		Message msg = handler.obtainMessage(id);		
		handler.sendMessageDelayed(msg, getDelayMillis());
	}
	
	protected int getDelayMillis() {
		// Length of the window; with 500, a second request for the same id 200 ms after a granted
		// one returns false, while one at 600 ms succeeds.
		return 500;
	}
		
	public boolean tryAcquire(View v) {
		return tryAcquire(v.getId());
	}
}
