/*
 * Holds one emoticon's text, its drawable id and the regex used to find it in messages. Emoticons
 * that start with a colon get a negative lookbehind, so a ":" straight after "mailto" is not taken
 * as an emoticon.
 */
package com.calrevex.one.messages;

import java.util.regex.Pattern;

public class Emoticon {

    private String text;

    private int iconId;

    private Pattern pattern;

    public Emoticon(String text, int iconId) {
        // \Q...\E quotes the text, so characters such as ")" or "*" match literally.
        this(text, iconId, String.format("\\Q%s\\E", text));
    }

    public Emoticon(String text, int iconId, String pattern) {
        this.text = text;
        this.iconId = iconId;
        this.pattern = Pattern.compile(isColonForm(text) ? insertMailtoGuard(pattern) : pattern);
    }

    public String getText() {
        return text;
    }

    public int getIconId() {
        return iconId;
    }

    @Override
    public String toString() {
        return text;
    }

    public Pattern getPattern() {
        return pattern;
    }

    private boolean isColonForm(String emotIcon) {
        return emotIcon.startsWith(":");
    }

    private String insertMailtoGuard(String pattern) {
        // Subtracting 2 steps back over the "\Q" before the first colon. For ":)" the pattern
        // "\Q:)\E" has its colon at 2, so the guard goes in at 0, giving "(?<!mailto)\Q:)\E". A
        // custom pattern whose first colon sits below index 2 is left unchanged.
        int colonIdx = pattern.indexOf(":") - 2;
        if (colonIdx > -1) {
            StringBuilder sb = new StringBuilder(pattern);
            sb.insert(colonIdx, "(?<!mailto)");
            pattern = sb.toString();
        }

        return pattern;
    }
}
