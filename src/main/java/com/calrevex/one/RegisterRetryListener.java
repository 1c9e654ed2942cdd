package com.calrevex.one;

import com.calrevex.one.util.RegistrationTimerListener;
import com.voipswitch.util.Logger;

class RegisterRetryListener implements RegistrationTimerListener {
	@Override
	public void onRegistrationTimerFired(boolean isInternetConnected) {
		try {
            Logger.debug("Register triggered by scheduled MSG_POSTPONED_REGISTER");
			VippieApplication.registerIfPossible(isInternetConnected);
			// The CPU is kept awake for 10000 ms (10 s) after each attempt, so the registration can
			// finish. If registerIfPossible throws, no wake lock is taken and the error is only logged.
			VippieApplication.backgroundService.acquireFor(10000L);
		} catch (Exception exc) {
			Logger.warn("VippieApplication onRegisterRequest error: " + exc);
		}
	}
}
