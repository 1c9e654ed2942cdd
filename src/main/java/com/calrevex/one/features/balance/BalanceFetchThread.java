/*
 * Background thread that posts the account login and password from settings as form fields l and p
 * to the balance endpoint, then passes the raw response text to VippieBalanceSource.parseResponse.
 */
package com.calrevex.one.features.balance;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.network.FastPostHttp;
import com.voipswitch.settings.AccountSettings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs simple http POST call to the web API
 * Retrieves balance in JSON
 * @see VippieBalanceSource
 */
class BalanceFetchThread extends Thread {
    final VippieBalanceSource owner;

    BalanceFetchThread(VippieBalanceSource _owner) {
        owner = _owner;
    }

    @Override
    public void run() {
            FastPostHttp http = new FastPostHttp();
            AccountSettings settings = VippieApplication.getSettings();
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
            pairs.add(new BasicNameValuePair("l", settings.getLogin()));
            pairs.add(new BasicNameValuePair("p", settings.getPassword()));
            String result = http.post(pairs, "https://portal.voip-provider.example/emcd2/balance.ashx");
            // Parsing and listener notification therefore run on this worker thread, not on the
            // thread that started the fetch.
            owner.parseResponse(result);
    }
}
