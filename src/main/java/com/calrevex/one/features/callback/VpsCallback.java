/*
 * Holds the callback service URL, which is chosen once at construction.
 */
package com.calrevex.one.features.callback;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.util.DeviceInfo;
import com.voipswitch.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class VpsCallback implements Callback {

    private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    private final String callbackUrl;

    public VpsCallback(){
        Logger.debug("VPSCallback: <init>");
        // A non-null DeviceInfo.reserved2 overrides the URL. Otherwise the URL is built over plain
        // HTTP from the configured SIP server and ends with ? so query parameters can follow.
        if (DeviceInfo.reserved2 != null) {
            callbackUrl = DeviceInfo.reserved2;
        } else {
            callbackUrl = "http://" + VippieApplication.getSettings().getSipServer() + "/vsservices/callback.aspx?";
        }
    }
}
