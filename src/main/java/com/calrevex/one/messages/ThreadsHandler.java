package com.calrevex.one.messages;

import android.os.Handler;
import android.os.Message;

import com.calrevex.one.R;

import java.util.Vector;

class ThreadsHandler extends Handler {
	
	final MsgThreadsActivity activity;

	/**
	 * Handler that redirects messages from the loader threads to the UI thread
	 * and updates the screen accordingly
     *
     * @param activity reference to the activity
	 */
	ThreadsHandler(MsgThreadsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Code 0 comes from MessagesLoader with the type in arg1, code 1 from ThreadsLoader, and
		// code 2 from AvatarCallback.
		switch (message.what) {
		// update threads
		case 0:
			handleThreads(message);
			break;
		// all threads loaded
		case 1:
			handleThreadsUpdate(message);
			break;
		// photo loaded
		case 2:
			activity.threadsList.refreshEntries();
			break;
		}
	}

	/**
	 * Replaces the whole list. An empty list shows the empty-list text; otherwise that text is
	 * cleared.
	 */
	private void handleThreads(Message message) {
		int type = message.arg1;
		Vector threads = (Vector) message.obj;
		activity.threadsList.setEntries(threads);				

		if (activity.threadsList.getCount() == 0) {
			activity.showEmptyMessageRes(R.string.messages_empty_list);
		} else {
			activity.showEmptyMessage(null);
		}
	}
	
	/**
	 * Same as handleThreads, but for the merged threads of every filtered type.
	 */
	private void handleThreadsUpdate(Message message) {
		Vector threads = (Vector) message.obj;
		activity.threadsList.setEntries(threads);				

		if (activity.threadsList.getCount() == 0) {
			activity.showEmptyMessageRes(R.string.messages_empty_list);
		} else {
			activity.showEmptyMessage(null);
		}
	}
}
