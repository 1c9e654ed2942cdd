/*
 * Splits a raw HTTP message into a status line, a header map and a body. parse finds the first
 * CRLF and then the first blank line, passes the text between them to parseHeaders, and keeps the
 * rest as the body. Headers are stored as HttpHeader objects keyed by their exact name and read
 * back through getHeader. findAttribute is a separate regex helper that pulls out name="value"
 * pairs.
 */
package com.calrevex.one.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpMessage {

    private static final String CRLF = "\r\n";
    private static final String CRLF_CRLF = CRLF + CRLF;
    private static final String HEADER_SEPARATOR = ":";

    private String statusLine;
    private Map headers;
    private String body;

    public static HttpMessage parse(String string) {
        // The input needs a CRLF after the status line and a CRLF CRLF after the headers. Without
        // either, indexOf returns -1 and substring throws. A message with no header lines also
        // throws, because the search for the blank line starts after the status line's own CRLF.
        int statusLineEnd = string.indexOf(CRLF);
        String statusLine = string.substring(0, statusLineEnd);
        int headersStart = statusLineEnd + CRLF.length();
        int headersEnd = string.indexOf(CRLF_CRLF, headersStart);
        String headersText = string.substring(headersStart, headersEnd);
        Map headers = new HashMap();
        parseHeaders(headersText, headers);
        // The body is everything after the blank line and may be empty.
        String body = string.substring(headersEnd + CRLF_CRLF.length(), string.length());
        return new HttpMessage(statusLine, headers, body);
    }

    public static void parseHeaders(String string, Map result) {
        int pos = 0;
        // The name is a run of non-space characters. The value is the rest of the line after the
        // colon and any spaces, and must hold at least one character.
        Pattern p = Pattern.compile("^(\\S+)\\s*" + HEADER_SEPARATOR + "\\s*(.+)$");
        while (pos < string.length()) {
            int headerEnd = string.indexOf(CRLF, pos);
            // With no further CRLF (-1), the header line runs to the end of the text; if nothing
            // is left, the loop stops.
            if (headerEnd <= 0) {
                headerEnd = string.length();
                if (headerEnd <= pos) {
                    break;
                }
            }
            String headerText = string.substring(pos, headerEnd);
            pos = headerEnd + CRLF.length();
            Matcher m = p.matcher(headerText);
            if (m.find()) {
                String name = m.group(1);
                String value = m.group(2);
                HttpHeader h = new HttpHeader(name, value);
                // A repeated header name replaces the earlier entry, so the last one wins; lines
                // that don't match the pattern are skipped.
                result.put(name, h);
            }
        }
    }

    public static String findAttribute(String string, String attribute) {
        String value = null;
        // For attribute realm in Digest realm="x", nonce="y", the result is x, because the lazy
        // group stops at the first closing quote. The attribute text is inserted into the regex as
        // is.
        String patternString = String.format("%s=\"(.+?)\"", attribute);
        Pattern p = Pattern.compile(patternString);
        Matcher m = p.matcher(string);
        // Returns null when no match is found.
        if (m.find() && m.groupCount()>=1) {
            value = m.group(1);
        }
        return value;
    }

    private HttpMessage(String statusLine, Map headers, String body) {
        super();
        this.statusLine = statusLine;
        this.headers = headers;
        this.body = body;
    }

    public String getStatusLine() {
        return statusLine;
    }

    public String getHeader(String name) {
        // Lookup is exact and case-sensitive. For an absent name, get returns null and the call to
        // getValue throws NullPointerException.
        String value = ((HttpHeader) headers.get(name)).getValue();
        return value;
    }

    public String getBody() {
        return body;
    }

}
