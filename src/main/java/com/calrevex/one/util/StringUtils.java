package com.calrevex.one.util;

import com.voipswitch.util.Logger;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * Whitespace-only text also counts as blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().equals("");
    }

    /** System property with a base address ("http://127.0.0.1:port") that stands in for the portal hosts. */
    public static final String PORTAL_PROPERTY = "portal.address";

    /**
     * Decodes percent-escapes first, then rebuilds through the multi-argument URI constructor,
     * which quotes illegal characters again. For example, "a%20b" becomes "a b" and then "a%20b".
     * When PORTAL_PROPERTY is set, the portal, push and access-number hosts are replaced by it,
     * path and query kept. Any failure returns null.
     */
    public static String normalizeUrl(String url) {
        String result = null;
        try {
            String decodedPath = URLDecoder.decode(url, "UTF-8");
            URL imgUrl = new URL(decodedPath);
            String portal = System.getProperty(PORTAL_PROPERTY);
            if (portal != null && imgUrl.getHost().matches("(portal.*|push)\\.example|203\\.0\\.113\\.\\d+"))
                imgUrl = new URL(portal + imgUrl.getFile());
            URI uri = new URI(imgUrl.getProtocol(),  //protocol
                                   imgUrl.getUserInfo(), //user info
                                   imgUrl.getHost(),     //host
                                   imgUrl.getPort(),     //port
                                   imgUrl.getPath(),     //path
                                   imgUrl.getQuery(),    //query
                                   imgUrl.getRef());     //anchor
            URL converted = uri.toURL();
            result = converted.toString();
        } catch (Exception e) {
            Logger.warnWithCause("Cannot escape illegal characters", e);
        }
        return result;
    }

    /**
     * Lowercase hex, 32 characters. Null input or any failure returns null.
     */
    public static String md5(String s) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bs = digest.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bs.length * 2);
            for (byte b: bs) {
                // The mask gives values 0..255, so a byte of -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            md5 = sb.toString();
        } catch (Exception e) {
            Logger.warnWithCause(String.format("Problem with parsing md5 from text: %s", s), e);
        }
        return md5;
    }
}
