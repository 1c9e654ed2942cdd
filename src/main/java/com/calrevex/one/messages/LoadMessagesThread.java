/*
 * Background thread that loads one page of messages from the activity's storage and hands the
 * result to the activity's handler. It sends message code 0 with the loaded Vector as the payload,
 * which MessageHandler treats as a full list replacement.
 */
package com.calrevex.one.messages;

import android.os.Message;

import java.util.Vector;

class LoadMessagesThread extends Thread {

    final BaseMessageActivity activity;

    final int index;
    final String query;

    LoadMessagesThread(BaseMessageActivity activity, int index, String query) {
        super();
        this.activity = activity;

        this.index = index;
        this.query = query;
    }

    @Override
    public void run() {
        // The storage read runs on this thread, so the UI thread does not wait on it.
        Vector messages = activity.messageStorage.loadMessages(index, query);

        // Code 0 tells MessageHandler to replace the whole list, and the Vector travels as the
        // message object.
        Message message = activity.handler.obtainMessage(0, messages);
        activity.handler.sendMessage(message);
    }
}
