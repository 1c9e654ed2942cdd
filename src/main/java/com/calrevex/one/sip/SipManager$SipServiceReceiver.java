/*
 * Relays the SIP service's state broadcasts, as messages whose obj is the intent action, to the
 * handler that SipManager.startSipService stores in the static field; BindHandler then processes
 * them. Until that field is set, broadcasts are logged and dropped.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.voipswitch.util.Logger;

public class SipManager$SipServiceReceiver
        extends BroadcastReceiver {
    public static Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("SipManager service broadcast received: " + intent);
        if (handler != null) {
            // transmit received intent to the waiting thread
            Message message = handler.obtainMessage(0, intent.getAction());
            // put message to the queue
            handler.sendMessage(message);
        } else {
            Logger.warn("SipManager: no bind handler set");
        }
    }
}
