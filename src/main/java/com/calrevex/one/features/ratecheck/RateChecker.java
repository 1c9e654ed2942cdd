/*
 * Contract for looking up call rates and reporting them to registered RateObserver listeners.
 */
package com.calrevex.one.features.ratecheck;

public interface RateChecker {

    void addListener(RateObserver observer);

    void removeListener(RateObserver observer);

    void checkRate(String country, String provider, String number);
}
