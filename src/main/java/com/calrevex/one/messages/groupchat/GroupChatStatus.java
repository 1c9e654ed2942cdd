/*
 * Group-chat lifecycle states, stored in the database by ordinal, so the constants must keep their
 * order.
 */
package com.calrevex.one.messages.groupchat;

public enum GroupChatStatus {
    INVALID, STARTED, ACTIVE, CLOSED;
}
