/*
 * Keeps the fixed table of emoticon texts and their drawable ids, and builds from it at class load
 * a text-to-icon map and one combined regex. MessageHtmlFormatter scans messages with the combined
 * pattern to emit img tags, and EmoticonImageGetter turns each tag's source back into a drawable
 * through getIconId. Several texts can share one icon, such as ":-)" and ":)".
 */
package com.calrevex.one.messages;

import com.calrevex.one.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Emoticons {

    /**
     * The list order is the alternation order in the combined pattern. At each position the regex
     * takes the first listed alternative that matches.
     */
    private static final Emoticon[] emoticons = new Emoticon[] {
        new Emoticon("<lol>", R.drawable.ic_emot_1),
        new Emoticon("<LOL>", R.drawable.ic_emot_1),

        new Emoticon(";-)", R.drawable.ic_emot_2),
        new Emoticon(";)", R.drawable.ic_emot_2),

        new Emoticon("8-)", R.drawable.ic_emot_3),
        new Emoticon("8)", R.drawable.ic_emot_3),
        new Emoticon("<bigeyes>", R.drawable.ic_emot_3),

        new Emoticon(";-P", R.drawable.ic_emot_4),
        new Emoticon(";P", R.drawable.ic_emot_4),
        new Emoticon(";-p", R.drawable.ic_emot_4),
        new Emoticon(";p", R.drawable.ic_emot_4),

        new Emoticon(";-D", R.drawable.ic_emot_5),
        new Emoticon(";D", R.drawable.ic_emot_5),
        new Emoticon(";-d", R.drawable.ic_emot_5),
        new Emoticon(";d", R.drawable.ic_emot_5),

        new Emoticon("B-|", R.drawable.ic_emot_6),
        new Emoticon("B|", R.drawable.ic_emot_6),

        new Emoticon("B-D", R.drawable.ic_emot_7),
        new Emoticon("BD", R.drawable.ic_emot_7),

        new Emoticon(":-o", R.drawable.ic_emot_8),
        new Emoticon(":o", R.drawable.ic_emot_8),
        new Emoticon(":-O", R.drawable.ic_emot_8),
        new Emoticon(":O", R.drawable.ic_emot_8),

        new Emoticon("O.o", R.drawable.ic_emot_9),
        new Emoticon("o.O", R.drawable.ic_emot_9),

        new Emoticon("X-D", R.drawable.ic_emot_10),
        new Emoticon("XD", R.drawable.ic_emot_10),
        new Emoticon("x-D", R.drawable.ic_emot_10),
        new Emoticon("xD", R.drawable.ic_emot_10),

        new Emoticon(":-*", R.drawable.ic_emot_11),
        new Emoticon(":*", R.drawable.ic_emot_11),

        new Emoticon(":-@", R.drawable.ic_emot_12),
        new Emoticon(":@", R.drawable.ic_emot_12),

        new Emoticon("<love>", R.drawable.ic_emot_13),

        new Emoticon("($)", R.drawable.ic_emot_14),
        new Emoticon("<dollars>", R.drawable.ic_emot_14),

        new Emoticon("(*)", R.drawable.ic_emot_15),
        new Emoticon("<stars>", R.drawable.ic_emot_15),

        new Emoticon(">:o", R.drawable.ic_emot_16),
        new Emoticon(">:-o", R.drawable.ic_emot_16),
        new Emoticon(">:O", R.drawable.ic_emot_16),
        new Emoticon(">:-O", R.drawable.ic_emot_16),

        new Emoticon("B->", R.drawable.ic_emot_17),
        new Emoticon("B>", R.drawable.ic_emot_17),

        new Emoticon("=P", R.drawable.ic_emot_18),
        new Emoticon("=p", R.drawable.ic_emot_18),

        new Emoticon("<3", R.drawable.ic_emot_19),
        new Emoticon("<hearts>", R.drawable.ic_emot_19),

        new Emoticon(":-)", R.drawable.ic_emot_20),
        new Emoticon(":)", R.drawable.ic_emot_20),

        new Emoticon("<omg>", R.drawable.ic_emot_21),

        new Emoticon(":-(", R.drawable.ic_emot_22),
        new Emoticon(":(", R.drawable.ic_emot_22),

        new Emoticon("<smoking>", R.drawable.ic_emot_23),

        new Emoticon(":'-(", R.drawable.ic_emot_24),
        new Emoticon(":'(", R.drawable.ic_emot_24),

        new Emoticon(":-x", R.drawable.ic_emot_25),
        new Emoticon(":x", R.drawable.ic_emot_25),
        new Emoticon(":-X", R.drawable.ic_emot_25),
        new Emoticon(":X", R.drawable.ic_emot_25),

        new Emoticon("=D", R.drawable.ic_emot_26),

        new Emoticon(">:-)", R.drawable.ic_emot_27),
        new Emoticon(">:)", R.drawable.ic_emot_27),

        new Emoticon(":-|", R.drawable.ic_emot_28),
        new Emoticon(":|", R.drawable.ic_emot_28),

        new Emoticon(":-P", R.drawable.ic_emot_29),
        new Emoticon(":P", R.drawable.ic_emot_29),
        new Emoticon(":-p", R.drawable.ic_emot_29),
        new Emoticon(":p", R.drawable.ic_emot_29),

        new Emoticon("8-*", R.drawable.ic_emot_30),
        new Emoticon("8*", R.drawable.ic_emot_30),

        new Emoticon("<search>", R.drawable.ic_emot_31),

        new Emoticon("B-)", R.drawable.ic_emot_32),
        new Emoticon("B)", R.drawable.ic_emot_32),

        new Emoticon(":-<", R.drawable.ic_emot_33),
        new Emoticon(":<", R.drawable.ic_emot_33),

        new Emoticon(">:-D", R.drawable.ic_emot_34),
        new Emoticon(">:D", R.drawable.ic_emot_34),

        new Emoticon(":-D", R.drawable.ic_emot_35),
        new Emoticon(":D", R.drawable.ic_emot_35),

        new Emoticon("<ayfkm>", R.drawable.ic_emot_36),

        new Emoticon("$-D", R.drawable.ic_emot_37),
        new Emoticon("$D", R.drawable.ic_emot_37),

        new Emoticon("|-O", R.drawable.ic_emot_38),
        new Emoticon("|O", R.drawable.ic_emot_38),
        new Emoticon("<tired>", R.drawable.ic_emot_38),

        new Emoticon(":->", R.drawable.ic_emot_39),
        new Emoticon(":>", R.drawable.ic_emot_39),

        new Emoticon("<mustache>", R.drawable.ic_emot_40),
        new Emoticon("<santa>", R.drawable.ic_emot_41),
        new Emoticon("x_x", R.drawable.ic_emot_42),
        new Emoticon("<dead>", R.drawable.ic_emot_42),
        new Emoticon("<reindeer>", R.drawable.ic_emot_43),

        new Emoticon(":-F", R.drawable.ic_emot_44),
        new Emoticon(":F", R.drawable.ic_emot_44),

        new Emoticon("O:-)", R.drawable.ic_emot_45),
        new Emoticon("O:)", R.drawable.ic_emot_45),
        new Emoticon("<sweat>", R.drawable.ic_emot_46),
        new Emoticon(":-]", R.drawable.ic_emot_47),
        new Emoticon(":]", R.drawable.ic_emot_47),

        new Emoticon("<clover>", R.drawable.ic_emot_48),

        new Emoticon("<sun>", R.drawable.ic_emot_49),

        new Emoticon("<flower>", R.drawable.ic_emot_50),

        new Emoticon("<bear>", R.drawable.ic_emot_51),

        new Emoticon("<clown>", R.drawable.ic_emot_52)
    };

    /**
     * These initializers read emoticons, so they must stay below its declaration. Static fields
     * initialize in textual order, and moving them above it would leave the array null during the
     * build.
     */
    private static final Map iconsByText = buildIndex();

    public static final Pattern pattern = buildPattern();

    private static Map buildIndex() {
        Map index = new HashMap(emoticons.length);
        for (Emoticon e : emoticons) {
            // Keys are the raw texts, so lookups must use the exact text. A repeated text would
            // keep the later entry's icon.
            index.put(e.getText(), e.getIconId());
        }

        return index;
    }

    private static Pattern buildPattern() {
        StringBuffer patternBuffer = new StringBuffer(512);
        patternBuffer.append("(");

        final int lastIdx = emoticons.length - 1;
        for (int i = 0; i <= lastIdx; i++) {
            Emoticon emot = emoticons[i];
            // Each emoticon is a non-capturing group inside one capturing group, so group(1) of a
            // match is the matched emoticon text.
            patternBuffer.append(String.format("(?:%s)", emot.getPattern().pattern()));
            if (i < lastIdx) {
                patternBuffer.append("|");
            }
        }

        patternBuffer.append(")");

         // Compiled once at class load and shared by every caller.
         return Pattern.compile(patternBuffer.toString());
    }

    /**
     * An unknown text throws IllegalArgumentException instead of returning a default id.
     */
    public synchronized static int getIconId(String emotString) {
        if (!iconsByText.containsKey(emotString)) {
            throw new IllegalArgumentException("Icon not found for emot string: " + emotString);
        }

        // The map is raw, so the stored Integer is cast and unboxed.
        return (Integer) iconsByText.get(emotString);
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes the shared table.
     */
    public synchronized static Emoticon[] getEmoticons() {
        return emoticons;
    }
}
