/*
 * Turns a plain chat message into HTML in nested passes. Web addresses become anchors, the text
 * between them is searched for email addresses, and the text left after that is searched for
 * emoticons, which become img tags. Whatever remains is HTML-escaped and has its newlines turned
 * into <br>. Each pass sees only text the previous pass did not match, so an emoticon inside a
 * link stays part of the link.
 */
package com.calrevex.one.messages;

import com.voipswitch.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageHtmlFormatter {

    public static String format(String message) {
        return linkifyUrls(message);
    }

    private static String linkifyUrls(String text) {
        StringBuffer sb = new StringBuffer();
        // The URL regex is compiled on every call. It allows an optional ftp, http or https scheme
        // and a 2 to 3 letter top-level domain, an optional port of up to 5 digits, and a path.
        // The lookbehind and lookahead reject a domain that touches @ or follows a dot, which
        // leaves email addresses for linkifyEmails.
        Matcher matcher =
                Pattern.compile("((?:(?:ftp|http|https):\\/\\/|)(?<![@\\.])(?:\\b(?:(?:(?:[\\w\\-]+)\\.)+[a-zA-Z]{2,3})\\b)(?![@])(?::[0-9]{1,5})?(?:(?:(?:\\/\\w+)(?=\\/))+)?(?:\\/?(?:[\\w#!:,\\.\\?@\\+=&%!\\-\\/\\(\\)]+)?)?)").matcher(text);

        int last = 0;
        while (matcher.find()) {
            sb.append(linkifyEmails(text.substring(last, matcher.start())));
            sb.append(urlAnchor(matcher.group(1)));
            last = matcher.end();
        }

        sb.append(linkifyEmails(text.substring(last)));

        return sb.toString();
    }

    private static String urlAnchor(String url) {
        String href = url.contains("://") ? url : "http://" + url;

        return String.format("<a href=\"%s\">%s</a>", escapeHtml(href), escapeHtml(url));
    }

    private static String linkifyEmails(String text) {
        StringBuffer sb = new StringBuffer();
        Matcher matcher =
                Pattern.compile("([\\w\\-\\.]+@(?:[\\w\\-\\.]+\\.[a-zA-Z]{2,3}))").matcher(text);

        int last = 0;
        while (matcher.find()) {
            sb.append(applyEmoticons(text.substring(last, matcher.start())));
            sb.append(emailAnchor(matcher.group(1)));
            last = matcher.end();
        }

        sb.append(applyEmoticons(text.substring(last)));

        return sb.toString();
    }

    /**
     * Escapes the five HTML-special characters, so message text cannot add tags or break out of
     * attribute quotes.
     */
    private static String escapeHtml(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * Must run after escapeHtml, so the inserted <br> tags are not escaped. The replacement has no
     * $ or backslash, so appendReplacement inserts it literally.
     */
    private static String convertNewlines(String text) {
        StringBuffer sb = new StringBuffer();
        Matcher matcher = Pattern.compile("\n").matcher(text);

        while (matcher.find()) {
            matcher.appendReplacement(sb, "<br>");
        }

        matcher.appendTail(sb);

        return sb.toString();
    }

    private static String emailAnchor(String email) {
        String escaped = escapeHtml(email);
        return String.format("<a href=\"mailto:%s\">%s</a>", escaped, escaped);
    }

    private static String applyEmoticons(String text) {
        StringBuffer sb = new StringBuffer();
        // Matching runs on the raw text, so emoticons containing < or >, such as "<3", are found
        // before escaping would turn them into entities.
        Matcher matcher = Emoticons.pattern.matcher(text);

        int last = 0;
        while (matcher.find()) {
            // Text between matches is escaped first and then gets its newlines converted.
            sb.append(convertNewlines(escapeHtml(text.substring(last, matcher.start()))));
            sb.append(imageTag(matcher.group(1)));
            last = matcher.end();
        }

        sb.append(convertNewlines(escapeHtml(text.substring(last))));

        return sb.toString();
    }

    private static String imageTag(String imgSource) {
        return String.format("<img src=\"%s\"/>", encodeImageSource(imgSource));
    }

    private static String encodeImageSource(String text) {
        // The result is the img src, which EmoticonImageGetter receives as the emoticon text. On
        // any error it is logged and the tag gets an empty src.
        String encoded = "";

        try {
            encoded = org.apache.commons.lang3.StringUtils.replaceEach(
                    text,
                    new String[]{ "&", "\"", "<", ">", "$" },
                    new String[]{ "&amp;", "&quot;", "&lt;", "&gt;", "&#36;"}
            );
        } catch (Throwable ex) {
            Logger.error("MessageHtmlFormatter error encoding img tag: " + ex);
            encoded = "";
        }

        return encoded;
    }
}
