/*
 * Runnable that does nothing when the message input is null. Otherwise it focuses the input and
 * then calls adjustSoftInput on the activity.
 */
package com.calrevex.one.messages;

class FocusRequestRunnable implements Runnable {
	final MessagesActivityCalling activity;

	FocusRequestRunnable(MessagesActivityCalling activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.messageInput != null) {
			activity.messageInput.requestFocus();
			activity.adjustSoftInput();
        	activity.adjustSoftInput();
		}
	}
}
