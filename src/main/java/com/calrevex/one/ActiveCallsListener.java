/*
 * Watches SIP call state and, each time the set of live calls changes and is not empty, asks the
 * dialer tabs activity to show those calls.
 */
package com.calrevex.one;

import com.calrevex.one.sip.CallsStateHolder;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class ActiveCallsListener extends CallsStateHolder {
	final DialerTabsActivity activity;
	
	ActiveCallsListener(DialerTabsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onCallsChanged(
			SipCall[] aliveCalls,
			SipCall actualCall) {
		// The superclass handling runs first, before any call screen is launched.
		super.onCallsChanged(
				aliveCalls,
				actualCall);
			// An empty array means no calls remain, so nothing is launched; a null array would
			// throw here.
			if (aliveCalls.length > 0) {
				Logger.info(
						"DialerTabsActivity " +
						"detected active calls: " +
								actualCall);
				this.activity.launchSipCalls(
					aliveCalls,
					actualCall);
			}
	}
}
