/*
 * Handler that turns update-check messages into dialogs: what 0 shows the optional update dialog
 * and what 1 shows the obligatory one. Both pass the release notes carried in obj.
 */
package com.calrevex.one;

import android.os.Handler;
import android.os.Message;

class DialerMessageHandler extends Handler {
	final DialerTabsActivity activity;
	
	DialerMessageHandler(DialerTabsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
			// obj must be a String or null, or the cast throws.
			String releaseNotesMessage = (String) msg.obj;
			this.activity.showOptionalUpdateDialog(releaseNotesMessage);
			break;
		case 1:
			String riseNotesMessage = (String) msg.obj;
			this.activity.showObligatoryUpdateDialog(riseNotesMessage);
			break;
		// Any other message code is ignored.
		default:
			break;
		}
	}
}
