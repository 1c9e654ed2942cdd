/*
 * Member status values, each with the one-letter code the server uses. fromCode matches codes
 * ignoring case and returns null for null or unknown codes. The database stores the ordinal, so
 * the constant order must not change.
 */
package com.calrevex.one.messages.groupchat;

public enum GroupMemberStatus {
    JOINED("j"), WAITING("w"), LEFT("l"), DELETED("d");

    private String code;

    private GroupMemberStatus(String code) {
        this.code = code;
    }

    public static GroupMemberStatus fromCode(String code) {
        if (code != null) {
            GroupMemberStatus[] values = values();
            for (GroupMemberStatus value : values) {
                // Case-insensitive, so "J" and "j" both give JOINED.
                if (code.equalsIgnoreCase(value.code)) {
                    return value;
                }
            }
        }
        return null;
    }
}
