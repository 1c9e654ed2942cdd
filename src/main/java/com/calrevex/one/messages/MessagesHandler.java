/*
 * Adds two codes to MessageHandler's handling for the conversation screen. Code 3 shows call
 * status from arg1, and code 4 shows the presence string from obj.
 */
package com.calrevex.one.messages;

import android.os.Message;

class MessagesHandler extends MessageHandler {
	final MessagesActivity activity;

	MessagesHandler(MessagesActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Base handling runs first for every message, including codes 3 and 4.
		super.handleMessage(msg);
		switch(msg.what) {						
		case 3:
			// update call status
			if(!activity.withProtocolPrefix(activity.contactAddress)) {
				activity.titlePanel.setCallStatus(msg.arg1);
			} else {
				activity.titlePanel.setIconVisible(false);
			}
			break;
		case 4:															
			String vphStatus = (String)msg.obj;
			if(!activity.withProtocolPrefix(activity.contactAddress)) {					
				activity.titlePanel.setPresence(vphStatus);																		
			} else {
				activity.titlePanel.setPresence("");	
			}					
			break;
		}	
	}
}
