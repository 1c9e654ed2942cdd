/*
 * Sends one search request on its own thread and passes the reply to the controller. The request
 * body is a single name/value pair, and the query type, such as "pn", is used as the field name.
 */
package com.calrevex.one.features.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.calrevex.one.network.FastPostHttp;
import com.voipswitch.util.Logger;

class SearchRequestThread extends Thread {
    final String paramName;
    final String paramValue;
    final UserSearchController controller;

    SearchRequestThread(UserSearchController controller, String paramName, String paramValue) {
        this.controller = controller;
        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    @Override
    public void run() {
        String response = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair(paramName, paramValue));

        FastPostHttp request = new FastPostHttp();
        // A request failure is logged and leaves response null, but handleResult still runs, so
        // the controller hears back once for each run of this thread.
        try {
            response = request.post(params, "https://portal.example/emcd2/search.ashx");
        } catch (Exception ex) {
            Logger.error("Error deactivating account ", ex);
        }

        // This runs on the worker thread, so the controller and listener callbacks made from
        // handleResult also run off the thread that started the search.
        controller.handleResult(paramName, response);
        Logger.debug("Response: \n" + response);

    }
}
