package com.calrevex.one.features.rates;

import android.os.Handler;

/**
 * Handler used to post error toasts on the thread
 * that created the fetcher
 */
class RatesHandler extends Handler {
    final RatesFetcher fetcher;

    RatesHandler(RatesFetcher fetcher) {
        // Binds to the Looper of the thread that constructs the fetcher; posted toasts run there.
        super();
        this.fetcher = fetcher;
    }
}
