/*
 * Carries one calls snapshot onto the holder's handler thread, where it stores the snapshot on the
 * holder and fires the holder's hooks.
 */
package com.calrevex.one.sip;

import java.util.Arrays;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class CallsUpdateRunnable implements Runnable {
	
	final CallsStateHolder holder;
	
	final SipCall[] calls;
	final SipCall active;
	
	CallsUpdateRunnable(CallsStateHolder holder, SipCall[] calls,
			SipCall active) {
		this.holder = holder;
		this.calls = calls;
		this.active = active;
	}
	
	@Override
	public void run() {
		Logger.verbose(String.format("SipCallsManagerStateHolder.onCalls: %s active:%s",
				Arrays.toString(calls), active));
		
		holder.calls = calls;
		holder.activeCall = active;
		
		// Only the first update runs onCallsChanged and wakes threads waiting on holder.lock.
		// Every update, the first included, then reaches onCallsUpdated.
		if (!holder.initialized) {
			holder.initialized = true;
			holder.onCallsChanged(calls, active);
			
			synchronized (holder.lock) {
				holder.lock.notifyAll();
			}
		}
		
		holder.onCallsUpdated(calls, active);
	}
}
