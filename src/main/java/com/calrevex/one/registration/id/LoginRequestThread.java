/*
 * Runs one id log-in request on a background thread. It builds the parameters through
 * RegistrationClient, reports the start to the client's callback, posts to the authorize URL and
 * hands the reply back to the client. An empty reply or any exception is replaced by the client's
 * platform code before dispatch. Replies longer than three characters go to the credentials
 * handler, and shorter ones go to the authorize-result handler.
 */
package com.calrevex.one.registration.id;

import com.calrevex.one.network.FastPostHttp;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

class LoginRequestThread extends Thread {
    final RegistrationClient handler;
    final String userId;
    final String password;
    final String countryCode;

    LoginRequestThread(RegistrationClient handler, String userId, String password, String countryCode) {
        this.handler = handler;
        this.userId = userId;
        this.password = password;
        this.countryCode = countryCode;
    }

    @Override
    public void run() {
        final List nameValuePairs = handler.buildAuthorizeParams(userId, password);
        Logger.b("RegistrationHandler: id login");
        // onStart is called from run, on the worker thread, before the request is sent.
        handler.callback.onStart();
        String responseString = null;
        final FastPostHttp fastHttp = new FastPostHttp();
        try {
            responseString = fastHttp.post(nameValuePairs, handler.authorizeUrl);
            if (StringUtils.isEmpty(responseString)) {
                responseString = handler.getPlatformCode();
            }
        } catch (Exception e) {
            Logger.d("Error sending login by id request ", e);
            responseString = handler.getPlatformCode();
        }
        // longer responses carry credentials, short ones are result codes
        if (responseString.length() > 3) {
            handler.handleCredentialsResponse(responseString, userId, password, countryCode);
        } else {
            handler.handleAuthorizeResponse(responseString, userId, password, countryCode);
        }
    }
}
