package com.calrevex.one.features.rates;

/**
 * A thread class that triggers actual request to the web service
 */
class RatesRequestThread extends Thread {
    final RatesFetcher fetcher;
    final String countryCode;

    RatesRequestThread(RatesFetcher fetcher, String countryCode) {
        super();
        this.fetcher = fetcher;
        this.countryCode = countryCode;
    }

    public void run() {
        // Fetch and parse both run on this thread, so the listener is called from here, not from
        // the UI thread.
        String resp = fetcher.requestRates(countryCode);
        fetcher.handleRatesResponse(resp);
    }
}
