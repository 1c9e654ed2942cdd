/*
 * Reacts to SIP account events. When the account is ready, it starts the session, activates and
 * refreshes the call state tracker, and posts a register request if registration is possible.
 * State 200 resets the failure counter and cancels pending retries. Any other non-zero state
 * schedules a retry when auto re-register is on and the internet is up; otherwise it cancels the
 * scheduler.
 */
package com.calrevex.one;

import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipAccountListener;
import com.voipswitch.sip.SipException;
import com.calrevex.one.util.NotificationHelper;
import com.voipswitch.util.Logger;

class SipStateListener implements SipAccountListener {
	@Override
	public void onRegistrationStarted(SipAccount2 account) {
		Logger.verbose("SipManager.onRegistrationStarted()");
		NotificationHelper.showRegisterNotification(VippieApplication.appContext);
	}

	@Override
	public void onOpen(SipAccount2 account) {
		Logger.info("SipManager.onOpen");
	}

	@Override
	public void onReady(SipAccount2 account) {
		Logger.debug("VippieApplication sipManager ready");
		account.getSession().start();
		try {
			// A refresh error is logged and does not stop the register request below.
			VippieApplication.callStateTracker.setActive(true);
			VippieApplication.callStateTracker.refresh();
		} catch (SipException e) {
			Logger.warn("VippieApplication sipCallsManagerStateHolder refresh error: " 
					+ e);
		}
		
		if (VippieApplication.isRegisterPossible()) {
			Logger.debug("VippieApplication handleSipManagerRegister");			
			VippieApplication.registrationController.postReset();
		}
		
		NotificationHelper.showRegisterNotification(VippieApplication.appContext);
	}

	@Override
	public void onClose(SipAccount2 account) {
		Logger.warn("SipManager.onClose");
		VippieApplication.callStateTracker.setActive(false);
	}

	@Override
	public void onRelease(SipAccount2 account) {
	}

	@Override
	public void onRegistrationStateChanged(SipAccount2 account, int state, int previousState,
			String text) {
		
		switch (state) {
		case 200:            
			// With the counter reset, the next failure starts again at the short 5000 ms delay.
			VippieApplication.counter = 0;         	
        	VippieApplication.cancelRegistration();
        	VippieApplication.cancelAlertDialog();
        	break;
            	
        default:
        		
            // State 0 neither schedules a retry nor cancels one.
            if (state != 0) {
                boolean isInternetConnected = VippieApplication.isInternetConnected();

                Logger.debug(String.format("AutoReregister enabled: %b internet: %b invalidRegAttempts: %d",
                        VippieApplication.autoReregister, isInternetConnected, VippieApplication.counter));

                if (VippieApplication.autoReregister && isInternetConnected ) {
                	scheduleReregister();
                } else {
                    if (VippieApplication.registrationScheduler != null) {
                    	VippieApplication.registrationScheduler.cancelRegistration();
                    }
                }
            }            	
            break;
		}
        // The notification refreshes only when the state really changed, not when the same state
        // is reported again.
        if (previousState!=state){
    		NotificationHelper.showRegisterNotification(VippieApplication.appContext);
        }
	}            
    
    /**
     * Counts the failure, cancels any scheduled attempt, then schedules the next one. Example:
     * counter 4 becomes 5 and waits 5000 ms; counter 5 becomes 6 and waits 30000 ms.
     */
    private void scheduleReregister() {
        VippieApplication.counter++;

        // short delay for the first five failed attempts, longer afterwards
        int requestDelay = (VippieApplication.counter > 5) ?
                30000 :
                5000;

        Logger.debug("Next registration attempt after: " + requestDelay);
        VippieApplication.cancelRegistration();
        VippieApplication.scheduleRegistration(requestDelay, false);
    }

}
