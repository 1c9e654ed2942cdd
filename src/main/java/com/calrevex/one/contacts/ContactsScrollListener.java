/*
 * Marks the activity not ready and hides the keyboard when a touch scroll starts, and marks it
 * ready again once scrolling stops.
 */
package com.calrevex.one.contacts;

import android.widget.AbsListView;

class ContactsScrollListener implements AbsListView.OnScrollListener {

    final ContactsActivity activity;

    ContactsScrollListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) { // started scrolling
            activity.setReady(false);
            activity.hideKeyboard();
        }

        // A fling changes neither flag, so the activity stays not ready from the touch scroll
        // until the list is idle.
        if (scrollState == SCROLL_STATE_IDLE) // finished scrolling
            activity.setReady(true);
    }

}
