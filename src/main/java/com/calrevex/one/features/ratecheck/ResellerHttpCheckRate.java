/*
 * RateChecker that queries the reseller rate service by number alone and ignores country and
 * provider. Each call starts a ResellerCheckRateRequest, whose parsed rates come back through
 * notifyRates to every listener.
 */
package com.calrevex.one.features.ratecheck;

import com.voipswitch.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class ResellerHttpCheckRate implements RateChecker {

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
        Logger.debug("ResellerHttpCheckRate: check for number=" + number);

        new ResellerCheckRateRequest(this, number).execute();
    }

    final void notifyRates(String rate, String smsRate, String countryCode) {
        // countryCode receives the dialed number from the request and becomes the RateInfo prefix;
        // destination and duration stay null, and all listeners share this one instance.
        RateInfo rateInfo = new RateInfo(null, rate, smsRate, null, countryCode);
        for (Object o : listeners) {
            ((RateObserver) o).onRateInfo(rateInfo);
        }
    }
}
