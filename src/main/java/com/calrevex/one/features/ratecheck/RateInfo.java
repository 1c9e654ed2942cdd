/*
 * Immutable result of a rate lookup passed to RateObserver listeners; any field can be null where
 * the source supplied nothing.
 */
package com.calrevex.one.features.ratecheck;

public class RateInfo {

    public final String destination;
    public final String rate;
    public final String smsRate;
    public final String duration;
    public final String prefix;

    /**
     * Used where no SMS rate is known, so smsRate is set to the string -1.
     */
    RateInfo(String destination, String rate, String duration, String prefix) {
        this.destination = destination;
        this.rate = rate;
        this.duration = duration;
        this.prefix = prefix;
        this.smsRate = "-1";
    }

    /**
     * Takes smsRate third, before duration, while the four-argument form takes duration third.
     */
    RateInfo(String destination, String rate, String smsRate, String duration, String prefix) {
        this.destination = destination;
        this.rate = rate;
        this.duration = duration;
        this.prefix = prefix;
        this.smsRate = smsRate;
    }

    @Override
    public String toString() {
        return "RateInfo [mDestination=" + destination + ", mRate=" + rate + ", mSmsRate=" + smsRate + ", mDuration="
                + duration + ", mPrefix=" + prefix + "]";
    }
}
