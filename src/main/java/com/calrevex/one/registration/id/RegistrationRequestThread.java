/*
 * Runs one id registration request on a background thread, in the same way as LoginRequestThread.
 * It builds the register parameters through RegistrationClient, reports the start, posts to the
 * register URL and passes the reply to handleRegisterResponse. An empty reply or any exception is
 * replaced by the client's platform code. Unlike the log-in thread, replies of every length go to
 * the same handler.
 */
package com.calrevex.one.registration.id;

import com.calrevex.one.network.FastPostHttp;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

class RegistrationRequestThread extends Thread {
    final RegistrationClient handler;
    final String userId;
    final String password;
    final String countryCode;

    RegistrationRequestThread(RegistrationClient handler, String userId, String password, String countryCode) {
        this.handler = handler;
        this.userId = userId;
        this.password = password;
        this.countryCode = countryCode;
    }

    @Override
    public void run() {
        final List nameValuePairs = handler.buildRegisterParams(userId, password, countryCode);
        Logger.b("RegistrationHandler: id registration");
        // onStart is called from run, on the worker thread, before the request is sent.
        handler.callback.onStart();
        String responseString = null;
        final FastPostHttp fastHttp = new FastPostHttp();
        try {
            responseString = fastHttp.post(nameValuePairs, handler.registerUrl);
            if (StringUtils.isEmpty(responseString)) {
                responseString = handler.getPlatformCode();
            }
        } catch (Exception e) {
            Logger.d("Error sending registration by id request ", e);
            responseString = handler.getPlatformCode();
        }
        handler.handleRegisterResponse(responseString, userId, password, countryCode);
    }
}
