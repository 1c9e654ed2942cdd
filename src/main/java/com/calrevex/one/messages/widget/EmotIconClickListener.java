/*
 * Turns a tap in one page's emoticon grid into an emoticon pick: it reads the item from the tapped
 * grid's own adapter and reports it to the pager adapter's current listener.
 */
package com.calrevex.one.messages.widget;

import android.view.View;
import android.widget.AdapterView;

import com.calrevex.one.messages.Emoticon;

/**
 * Grid item click listener for emoticons selection
 */
class EmotIconClickListener implements AdapterView.OnItemClickListener {
	final EmotIconsPagerAdapter pagerAdapter;

	EmotIconClickListener(EmotIconsPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long rowId) {

		Emoticon item = (Emoticon)parent.getAdapter().getItem(pos);
		// Read on every click, so setting the adapter's listener to null stops delivery.
		EmotIconPickedListener listener = pagerAdapter.listener;

		if (listener != null) {
			listener.onEmotIconPicked(item);
		}
	}
}
