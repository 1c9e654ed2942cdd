/*
 * Reports the outcome of sending a chat message, passing its text.
 */
package com.calrevex.one.messages;

public interface ChatMessageCallback {

    void onMessageSent(String message);

    void onMessageFailed(String message);
}
