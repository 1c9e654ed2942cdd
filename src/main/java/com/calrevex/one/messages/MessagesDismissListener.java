/*
 * Popup dismiss listener: once the attachment popup exists, closing it finishes the activity. The
 * isFinishing check keeps finish() from being called a second time.
 */
package com.calrevex.one.messages;

import android.widget.PopupWindow;

class MessagesDismissListener implements PopupWindow.OnDismissListener {
	final MessagesActivityAttachmentsCalling activity;

	MessagesDismissListener(MessagesActivityAttachmentsCalling activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if(activity.attachmentPopup != null) {
			if(!activity.isFinishing()) { 
				activity.finish();
			}
		}
	}
}
