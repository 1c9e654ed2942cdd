package com.calrevex.one.messages;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Runs on the thread it was created on; message.what selects replace list (0), update one (1) or
 * refresh (2), and other codes are ignored.
 */
public class MessageHandler extends Handler {

    final BaseMessageActivity activity;

    protected MessageHandler(BaseMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // replace the message list
            case 0:
                updateMessages(message);
                break;

            // update one message the store reports changed
            case 1:
                this.activity.addMessage(message);
                break;

            // refresh adapter
            case 2:
                this.activity.refreshAdapter(false);
                break;
        }
    }

    private void updateMessages(Message message) {
        activity.messages = (List) message.obj;
        // Counted before setMessages so growth can be seen, e.g. 20 shown and 25 loaded means
        // scroll.
        boolean shouldScroll = activity.getAdapter().getCount() < activity.messages.size();
        /*
         * update adapter
         */
        activity.getAdapter().setItems(activity.messages);
        this.activity.updateSendState();
        this.activity.dismissPopupIfShowing();
        this.activity.adjustSoftInput();

        this.activity.onLoadComplete();
        this.activity.onMessagesLoaded();

        this.activity.refreshAdapter(true);
        if (shouldScroll) {
            // The delay lets the refreshed list lay out before jumping to its end.
            activity.getListView().postDelayed(new ScrollToBottomRunnable(this), 500);
        }
    }
}
