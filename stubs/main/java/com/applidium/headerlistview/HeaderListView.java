// Stand-in for HeaderListView (com.applidium.headerlistview.HeaderListView): a layout holding one
// ListView that shows a sectioned adapter, headers inline.
package com.applidium.headerlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class HeaderListView extends RelativeLayout {
	private final ListView listView;

	public HeaderListView(Context context) {
		this(context, null);
	}

	public HeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		// No section header stays pinned above the list here, unlike the real HeaderListView.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(f adapter) {
		listView.setAdapter(adapter);
	}

	public ListView getListView() {
		return listView;
	}
}
