/*
 * Handler on the creating thread's looper that refreshes the messages adapter when it receives
 * message code 0; other codes are ignored.
 */
package com.calrevex.one.messages.widget;

import android.os.Handler;
import android.os.Message;

class ListAdapterHandler extends Handler {
    final MessagesListAdapter adapter;

    ListAdapterHandler(MessagesListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0: {
            adapter.notifyDataSetChanged();
            break;
        }
        }
    }
}
