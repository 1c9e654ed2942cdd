/*
 * Doubles each "~", and unescape folds each "~~" pair back to one, so "a~b" becomes "a~~b" and
 * back again. A null argument throws NullPointerException.
 */
package com.calrevex.one.messages;

public class TildeEscaper {

    public static String escape(String text) {
        return text.replaceAll("~", "~~");
    }

    public static String unescape(String escapedText) {
        return escapedText.replaceAll("~~", "~");
    }
}
