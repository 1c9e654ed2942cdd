/*
 * Links the Android binding to SipManager. On connect it publishes the remote interface in the
 * static SipManager.service, then opens the manager and signals that it is ready. On disconnect
 * the whole manager is closed, which clears that field.
 */
package com.calrevex.one.sip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrevex.one.service.SipServiceStub;
import com.voipswitch.util.Logger;

class SipServiceConnection implements ServiceConnection {

    final SipManager manager;

    SipServiceConnection(SipManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.warn("ISipService: Disconnected");
        manager.close();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {

        Logger.debug("ISipService: Connected");

        // obtain service objects from binder
        SipManager.service = SipServiceStub.asInterface(service);

        // service must be set before this call, because onOpen's refreshService calls into it.
        manager.onOpen();
        manager.onServiceReady();
    }
}
