/*
 * Passes adapter notifications to the list. A change flags a rebuild that keeps the scroll
 * position; an invalidation resets scrolling and clears every child first.
 */
package com.calrevex.one.ui;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
	
	final HorizontalListView listView;

	ListDataObserver(HorizontalListView view) {
		listView = view;
	}

	@Override
	public void onChanged(){
		synchronized(listView){
			// Set under the list's lock, which onLayout also holds when it reads and clears the
			// flag.
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated(){
		listView.relayout();
		listView.invalidate();
		listView.requestLayout();
	}
}
