/*
 * Pairs a country label shown in the rate spinner with the country code that filterCountries
 * extracted from it.
 */
package com.calrevex.one.features.recharge;

public class RateItem  {
    final RateSpinnerAdapter owner;
    public final String label;
    public final String code;

    public RateItem(final RateSpinnerAdapter owner, final String label, final String code) {
        this.owner = owner;
        this.label = label;
        this.code = code;
    }
}
