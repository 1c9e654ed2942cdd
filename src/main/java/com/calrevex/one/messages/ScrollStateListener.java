/*
 * Scroll listener that marks the activity inactive while the user drags the list and active again
 * once scrolling stops.
 */
package com.calrevex.one.messages;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {

    final BaseMessageActivity activity;

    ScrollStateListener(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag sets inactive. A fling leaves the state unchanged until the list goes
        // idle.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            this.activity.setActive(false);
        }
        // Idle restores the active state, ending the pause begun by a touch scroll.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.activity.setActive(true);
        }
    }
}
