/*
 * Variant of FastPostHttp that replaces the fixed Authorization header with HTTP Basic credentials
 * built from the saved account login and password.
 */
package com.calrevex.one.network;

import android.util.Base64;

import com.calrevex.one.VippieApplication;
import com.voipswitch.settings.AccountSettings;

public class CredentialsPostHttp extends FastPostHttp {

    @Override
    protected void setAuthHeader() {
        AccountSettings accountSettings = VippieApplication.getSettings();

        String credentials = String.format("%s:%s", accountSettings.getLogin(), accountSettings.getPassword());
        // getBytes uses the platform default charset. NO_WRAP keeps the Base64 text on one line,
        // so the header contains no line breaks.
        byte[] base64bytes = credentials.getBytes();

        this.request.setHeader("Authorization", "Basic " + Base64.encodeToString(base64bytes, Base64.NO_WRAP));
    }
}
