/*
 * Ties the XMPP controller to this Android service's lifetime: creation builds a session config
 * from the app database and the default shared preferences and starts the controller, and
 * destruction stops it.
 */
package com.calrevex.one.service.xmpp.core;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.VippieDatabase;
import com.voipswitch.util.Logger;

public class XmppService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("XMPP service - started");

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        XmppSessionConfig sessionConfig = new XmppSessionConfig(
                VippieDatabase.getDatabase(),
                preferences
        );

        VippieApplication.getXmppController().start(sessionConfig);
    }

    @Override
    public void onDestroy() {
        // The controller is stopped before the superclass teardown, the reverse of onCreate, where
        // it starts after super.onCreate.
        VippieApplication.getXmppController().stop();
        Logger.log("XMPP service - stopped");
        super.onDestroy();
    }

    @Override public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

}
