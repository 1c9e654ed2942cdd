/*
 * Runnable posted by ThreadsSipListener so that the thread list refresh runs on the activity
 * handler's thread.
 */
package com.calrevex.one.messages;

class ThreadsRefreshTask implements Runnable {
    final ThreadsSipListener listener;

	ThreadsRefreshTask(ThreadsSipListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.threadsList.refreshEntries();
	}
}
