/*
 * Requests another layout of the list when run, so onLayout can advance a running fling.
 */
package com.calrevex.one.ui;

class LayoutRequestRunnable implements Runnable {

	final HorizontalListView listView;

	LayoutRequestRunnable(HorizontalListView view) {
		listView = view;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
