/*
 * Orders message threads newest first. compare casts both objects to MessageThread, and
 * compareByDate compares the second thread's last message date with the first's, so later dates
 * sort earlier.
 */
package com.calrevex.one.messages.widget;

import com.voipswitch.history.MessageThread;

import java.util.Comparator;

class ThreadDateComparator implements Comparator {

    final MessageThreadsAdapter threadsAdapter;

    ThreadDateComparator(MessageThreadsAdapter messageThreadsAdapter) {
        threadsAdapter = messageThreadsAdapter;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByDate((MessageThread) object1, (MessageThread) object2);
    }

    public int compareByDate(MessageThread first, MessageThread second) {
        return second.getLastMessage().getDate().compareTo(first.getLastMessage().getDate());
    }
}
