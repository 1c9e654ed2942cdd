/*
 * RateChecker that looks up a rate over HTTP by number alone and ignores country and provider.
 * Each checkRate call starts a new CheckRateRequest, whose OK result comes back through
 * notifyListeners to every registered observer.
 */
package com.calrevex.one.features.ratecheck;

import com.voipswitch.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class HttpCheckRate implements RateChecker {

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
        Logger.debug("HttpCheckRate: check for number=" + number);
        new CheckRateRequest(this, number).execute();
    }

    /**
     * Expects at least two values, destination name then rate. Duration and prefix are passed as
     * null, and smsRate becomes -1 through the four-argument RateInfo constructor.
     */
    void notifyListeners(String[] values) {
        String destinationName = values[0];
        String rate = values[1];
        String prefix = null;

        RateInfo rateInfo = new RateInfo(destinationName, rate, null, prefix);
        for (Object o : listeners) {
            ((RateObserver) o).onRateInfo(rateInfo);
        }
    }
}
