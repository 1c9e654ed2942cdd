/*
 * Runs numbered SIP requests on the looper it is built with. 0 and 1 open the SIP manager with
 * false or true, 2 registers the account, 3 unregisters, 4 shuts SIP down and 5 unregisters
 * immediately. Unregister errors are logged and go no further; other codes are ignored.
 */
package com.calrevex.one;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.voipswitch.sip.SipManagerException;
import com.voipswitch.util.Logger;

class ServiceHandler extends Handler {
    public ServiceHandler(Looper l) {
        super(l);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // These codes must match the ones MessageScheduler posts; a code with no case is dropped
        // silently.
        switch (msg.what) {
            case 0:
                VippieApplication.openSipManager(false);
                break;

            case 1:
                VippieApplication.openSipManager(true);
                break;

            case 2:
                VippieApplication.registerSipAccount();
                break;

            case 3:
                try {
                    VippieApplication.getSipManager().unregister();
                } catch (SipManagerException e) {
                    Logger.info("Error while unregistering", e);
				}
                break;

            case 4:
                VippieApplication.shutdownSip();
                break;

            case 5:
                try {
                    VippieApplication.getSipManager().unregisterNow();
                } catch (SipManagerException e) {
                    Logger.info("Error while unregistering", e);
				}
                break;

        }
    }
}
