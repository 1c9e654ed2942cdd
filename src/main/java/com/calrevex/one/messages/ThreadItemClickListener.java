/*
 * Opens the tapped conversation. The adapter position is used as the index into threadsList to
 * fetch its MessageThread, which is passed to the activity's openThread. The row id is not used.
 */
package com.calrevex.one.messages;

import android.view.View;
import android.widget.AdapterView;

import com.voipswitch.history.MessageThread;

class ThreadItemClickListener implements AdapterView.OnItemClickListener {

	final MsgThreadsActivity activity;
	
	ThreadItemClickListener(MsgThreadsActivity msgThreadsActivity) {
		this.activity = msgThreadsActivity;
	}

	@Override
	public void onItemClick(AdapterView adaptView, View view, int position, long id) {			
		MessageThread threadItem = activity.threadsList.getEntry(position);			
		activity.openThread(threadItem);			
	}
}
