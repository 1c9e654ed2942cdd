package com.calrevex.one.features.rates;

import android.widget.Toast;

import com.calrevex.one.R;

/**
 * Shows a connection error toast when the rates
 * request failed
 */
class RatesErrorToast implements Runnable {
    final RatesFetcher fetcher;

    RatesErrorToast(RatesFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void run() {
        // Must run on a Looper thread. That is why it is posted through the fetcher's handler
        // rather than called from the request thread.
        Toast.makeText(fetcher.context,
                fetcher.context.getText(R.string.registration_problem_with_internet_connection),
                Toast.LENGTH_LONG).show();
    }
}
