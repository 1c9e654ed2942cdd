/*
 * Immutable pair of display strings; nothing is parsed, so a rate keeps whatever format and
 * currency its source gave it.
 */
package com.calrevex.one.features.rates;

/**
 * One row of the rates table: a destination and its rate, both as shown.
 */
public class RateEntry {
    private final String country;
    private final String rate;

    public RateEntry(String country, String rate) {
        this.country = country;
        this.rate = rate;
    }

    public String getCountry() {
        return country;
    }

    public String getRate() {
        return rate;
    }
}
