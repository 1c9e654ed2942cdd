package com.calrevex.one.features.rates;

import java.util.Set;

/**
 * A listener interface to provide rates data after
 * asynchronous requests are processed
 */
public interface RatesListener {
    /**
     * Called on the background request thread; the result is empty after a failed request.
     */
    public void onRatesLoaded(RatesResult result);
    public void onCountryListLoaded(Set countryList);
}
