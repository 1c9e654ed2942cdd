/*
 * Runnable posted on SIP status changes. Like ThreadsRefreshTask, it refreshes the thread list
 * entries on the handler's thread.
 */
package com.calrevex.one.messages;

class ThreadsUpdateTask implements Runnable {
    final ThreadsSipListener listener;

	ThreadsUpdateTask(ThreadsSipListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// update list
		listener.activity.threadsList.refreshEntries();
	}
}
