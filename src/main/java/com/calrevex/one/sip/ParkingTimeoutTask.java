/*
 * Timer task that ends its ParkingSipCall when the pickup window runs out. It runs on the Timer's
 * background thread and logs any SipException instead of throwing it.
 */
package com.calrevex.one.sip;

import com.voipswitch.sip.SipException;
import com.voipswitch.util.Logger;

import java.util.TimerTask;

class ParkingTimeoutTask extends TimerTask {
	
	final ParkingSipCall owner;
	
	ParkingTimeoutTask(ParkingSipCall owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.end();
		} catch (SipException e) {
			Logger.info(e);
		}
	}
	
}
