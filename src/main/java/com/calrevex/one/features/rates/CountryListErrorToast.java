/*
 * Posted through the fetcher's handler when the country-list request returns null; shows a long
 * connection-problem toast on that handler's thread.
 */
package com.calrevex.one.features.rates;

import android.widget.Toast;

import com.calrevex.one.R;

class CountryListErrorToast implements Runnable {
    final RatesFetcher fetcher;

    CountryListErrorToast(RatesFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void run() {
        Toast.makeText(fetcher.context,
                fetcher.context.getText(R.string.registration_problem_with_internet_connection),
                Toast.LENGTH_LONG).show();
    }
}
