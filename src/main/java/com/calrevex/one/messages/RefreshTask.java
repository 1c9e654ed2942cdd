/*
 * Runnable that, only while the activity reports a connection, shows the attachment popup for the
 * add-attachment button.
 */
package com.calrevex.one.messages;

class RefreshTask implements Runnable {
	final MessagesActivity activity;

	RefreshTask(MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.isConnected())
			activity.showAttachmentPopup(activity.context, activity.addAttachmentButton);		                	             			
	}
}
