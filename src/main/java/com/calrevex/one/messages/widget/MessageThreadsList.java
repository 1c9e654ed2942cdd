/*
 * ListView that owns a MessageThreadsAdapter and forwards thread entries, counts, refreshes and
 * avatar callbacks to it. On detach it unhooks its item listeners and the adapter, releases the
 * adapter and sets the field to null. After that only setImageReadyCallback checks for the missing
 * adapter.
 */
package com.calrevex.one.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.history.MessageThread;

import java.util.Vector;

public class MessageThreadsList extends ListView{
	private MessageThreadsAdapter adapter;
	
	public MessageThreadsList(Context context) {
		super(context);
		
		init(context);
	}
	
	public MessageThreadsList (Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	private void init(Context context) {
		adapter = new MessageThreadsAdapter(getContext());
		setAdapter(adapter);
	}

	public void setEntries(Vector entries) {
		adapter.setThreads(entries);
	}
	
	public void clearEntries() {
		adapter.clearThreads();
	}
	
	public int getEntryCount() {
		return adapter.getThreadCount();
	}
	
	public MessageThread getEntry(int position) {
		// The cast expects the adapter's items to be MessageThread objects.
		return (MessageThread)adapter.getItem(position);
	}
	
	public void refreshEntries() {
		adapter.notifyDataSetChanged();
	}

    public void setImageReadyCallback(BitmapCallback callback) {
        if(adapter != null) {
            adapter.setAvatarLoader(callback);
        }
    }
	
	@Override
	protected void onDetachedFromWindow() {
		setOnItemClickListener(null);
		setOnItemLongClickListener(null);
		setOnItemSelectedListener(null);
		// The adapter is unhooked before release, so the ListView stops calling into the adapter
		// being freed.
		setAdapter(null);
		
		adapter.release();
		adapter = null;
		
		super.onDetachedFromWindow();
	}
}
