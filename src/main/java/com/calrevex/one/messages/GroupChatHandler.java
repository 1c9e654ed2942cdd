/*
 * Adds group chat handling to the base MessageHandler. After the base handling, a message with
 * what 3 carries loaded group info for the activity, followed by an adapter refresh.
 */
package com.calrevex.one.messages;

import android.os.Message;

import com.calrevex.one.messages.groupchat.GroupChatInfo;

class GroupChatHandler extends MessageHandler {

    final GroupChatActivity activity;

    GroupChatHandler(GroupChatActivity activity) {
        super(activity);

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class sees every message first, including what 3.
        super.handleMessage(msg);

        switch (msg.what) {
            case 3:
                // obj must be a GroupChatInfo for code 3, or the cast throws ClassCastException.
                activity.handleGroupLoaded((GroupChatInfo) msg.obj);
                activity.refreshAdapter(false);

                break;

            default:
                break;
        }
    }
}
