/*
 * RateChecker that asks a SipClient for rates and relays replies through SipCheckRateListener,
 * which reads the listeners set directly. The SIP listener is registered on the client when an
 * observer is added and removed when the last observer goes. The synchronized add and remove
 * methods keep that registration in step with the set.
 */
package com.calrevex.one.features.ratecheck;

import com.voipswitch.sip.SipClient;
import com.voipswitch.sip.SipClientListener;
import com.voipswitch.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class SipCheckRate implements RateChecker {

    private SipClientListener listener;
    private SipClient client;
    CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public SipCheckRate(SipClient client) {
        Logger.debug("VPSCheckRate: <init>");
        this.listener = new SipCheckRateListener(this);
        this.client = client;
    }

    @Override
    public synchronized void addListener(RateObserver listener) {
        if (listener != null) {
            listeners.add(listener);
            if (null != client) {
                client.addListener(this.listener);
            }
        }
    }

    @Override
    public synchronized void removeListener(RateObserver listener) {
        if (listener != null) {
            listeners.remove(listener);
            if ((null != client) && (0 == listeners.size())) {
                client.removeListener(this.listener);
            }
        }
    }

    @Override
    public void checkRate(String country, String provider, String number) {
        try {
            // Country and provider are ignored, and results arrive later through the SIP listener,
            // not here. Any exception, including one from a null client, is logged.
            client.checkRate(number);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
