/*
 * Posts numbered requests to a ServiceHandler on a looper from LooperProvider; the handler is
 * created under a lock on first use. Code 1 or 0 opens the SIP manager with true or false, 2
 * registers, 4 shuts SIP down and 5 unregisters now. Posting 2, 4 or 5 first removes queued 2s.
 */
package com.calrevex.one;

import android.os.Handler;

import com.calrevex.one.util.LooperProvider;

class MessageScheduler {

    public void postRegistrationState(boolean registerNow) {
        if (registerNow) {
            getHandler().sendEmptyMessage(1);
        } else {
            getHandler().sendEmptyMessage(0);
        }
    }

    public void postReset() {
        getHandler().removeMessages(2);
        getHandler().sendEmptyMessage(2);
    }

    public void postResetDelayed() {
        getHandler().removeMessages(2);
        // Register request delayed by 6000 ms (6 s); a later reset, unregister or release removes
        // it before it fires.
        getHandler().sendEmptyMessageDelayed(2, 6000L);
    }

    public void quitLooper() {
        getHandler().getLooper().quit();
    }

    public void postUnregister() {
        getHandler().removeMessages(2);
        getHandler().sendEmptyMessage(5);
    }

    public void postRelease() {
        getHandler().removeMessages(2);
        getHandler().sendEmptyMessage(4);
    }

    private Handler handler;

    private synchronized Handler getHandler() {
        if( handler == null ) {
        	LooperProvider looperProvider = new LooperProvider();
            handler = new ServiceHandler(looperProvider.getLooper());
        }
        return handler;
    }
}
