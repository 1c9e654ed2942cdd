/*
 * RateChecker backed by VippieCheckRateRequest. Each checkRate call ignores country and provider
 * and posts the number, and the parsed reply comes back through notifyRates to every listener.
 */
package com.calrevex.one.features.ratecheck;

import com.voipswitch.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class VippieHttpCheckRate implements RateChecker {

    private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    @Override
    public void addListener(RateObserver listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(RateObserver listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void checkRate(String country, String provider, String number) {
        Logger.debug("VippieHttpCheckRate: check for number=" + number);

        new VippieCheckRateRequest(this, number).execute();
    }

    final void notifyRates(String callRate, String smsRate, String countryCode, String destination) {
        // countryCode receives the number and becomes the RateInfo prefix; duration stays null,
        // and every listener gets the same RateInfo instance.
        RateInfo rateInfo = new RateInfo(destination, callRate, smsRate, null, countryCode);
        for (Object o : listeners) {
            ((RateObserver) o).onRateInfo(rateInfo);
        }
    }
}
