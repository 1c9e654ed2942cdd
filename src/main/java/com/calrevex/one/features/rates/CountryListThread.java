package com.calrevex.one.features.rates;

/**
 * A thread that requests the list of countries
 * from the web service
 */
class CountryListThread extends Thread {
    final RatesFetcher fetcher;

    CountryListThread(RatesFetcher fetcher) {
        super();
        this.fetcher = fetcher;
    }

    public void run() {
        // Uses the rates endpoint with "getList" in place of a country code.
        String resp = fetcher.requestRates("getList");
        fetcher.handleCountryList(resp);
    }
}
