/*
 * Runnable that moves the activity's list selection to the position equal to its item count,
 * bringing the end of the list into view. MessageHandler posts it with a 500 ms delay after
 * replacing the list with a longer one.
 */
package com.calrevex.one.messages;

class ScrollToBottomRunnable implements Runnable {

    final MessageHandler messageHandler;

    ScrollToBottomRunnable(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void run() {
        // The count is read when the runnable runs, not when it is posted, so items added during
        // the delay are included.
        messageHandler.activity.getListView().setSelection(messageHandler.activity.getListView().getCount());
    }
}
