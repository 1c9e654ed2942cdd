/*
 * Processes the service-state messages that SipManager$SipServiceReceiver relays, on the looper of
 * the thread that created it. Every message first asks SipManager to bind. If the manager is
 * already bound, the action carried in message.obj goes to handleServiceEvent instead, and any
 * other error is only logged.
 */
package com.calrevex.one.sip;

import android.os.Handler;
import android.os.Message;

import com.voipswitch.util.Logger;

class BindHandler
        extends Handler {

    final SipManager manager;

    BindHandler(SipManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        try {
            // the sip service reported its state, so bind to it
            manager.bindSipService();

        } catch (IllegalStateException e) {
            // the service is already bound, so only handle the reported event
            Logger.warn("SipManager bind interrupted: " + e);
            String action = (String) message.obj;
            manager.handleServiceEvent(action);
        } catch (Exception e) {
            Logger.error("SipManager bind error: " + e);
        }
    }
}
