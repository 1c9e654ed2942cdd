/*
 * Static helpers for outgoing requests: a User-Agent built from the username and the app version,
 * and Basic credential text that pairs the login with a hashed password.
 */
package com.calrevex.one.network;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.settings.SettingsHost;
import com.voipswitch.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RequestUtils {

    public static String getUserAgent() {
        // Format is username;and;versionName.
        return VippieApplication.getSettings().getUsername() + ";and;" + VippieApplication.getAppVersionName();
    }

    public static String getBasicCredentials() {
        SettingsHost settingsHost = VippieApplication.getSettings();
        String response = settingsHost.getLogin() + ":" + RequestUtils.sha1Hex(settingsHost.getPassword());
        return response;
    }

    /**
     * Returns the SHA-1 digest of the password's UTF-8 bytes as 40 lowercase hex characters, or an
     * empty string if hashing is unavailable. A null password throws NullPointerException.
     */
    public static String sha1Hex(String password) {
        byte[] sha1hash;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            sha1hash = md.digest(password.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e);
            return "";
        } catch (UnsupportedEncodingException e) {
            Logger.error(e);
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (byte b : sha1hash) {
            // %02X prints each byte as two hex digits and treats a Byte as unsigned, so -1 becomes
            // FF before lowercasing.
            result.append(String.format("%02X", b));
        }
        return result.toString().toLowerCase();
    }
}
