/*
 * Sends an activation code to the server on a background thread and hands the raw reply back to
 * the login fragment. run posts the code as the single form field "ac"; if the request throws, the
 * error is logged and the reply stays null, but handleSearchResponse is still called, so the
 * fragment hears about both outcomes.
 */
package com.calrevex.one.registration.id;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.calrevex.one.network.FastPostHttp;
import com.voipswitch.util.Logger;

class AccountActivationThread extends Thread {
    final LoginFragment fragment;
    final String activationCode;

    AccountActivationThread(LoginFragment fragment, String url) {
        this.fragment = fragment;
        this.activationCode = url;
    }

    @Override
    public void run() {
        String response = null;
        List<NameValuePair> params = new ArrayList<>(2);
        params.add(new BasicNameValuePair("ac", activationCode));
        FastPostHttp httpPost = new FastPostHttp();
        try {
           response = httpPost.post(params, "https://portal.voip-service.example/emcd2/aa.ashx");
        } catch (Exception e) {
            Logger.error("Error during activating account ", e);
        }
        // This runs on the worker thread after the request has finished or failed, so the fragment
        // receives null whenever the post threw.
        fragment.handleSearchResponse(response);
        Logger.debug("Response: " + response);
    }
}
