/*
 * Base for background attachment uploads, holding the callback and message type and building the
 * outgoing message entry.
 */
package com.calrevex.one.messages.sending;

import android.os.AsyncTask;

import com.calrevex.one.messages.MessageFactory;
import com.voipswitch.data.CallEntry;

public abstract class AttachmentSendTask extends AsyncTask {
	protected AttachmentCallback callback;
	protected int messageType;

	public AttachmentSendTask(int messageType, AttachmentCallback callback) {
		this.messageType = messageType;
		this.callback = callback;
	}

	/**
	 * params follows the order set in BaseMessageSender.sendMessage, [0] file path, [1] address,
	 * [2] user. The user is passed first and the address third.
	 */
	protected CallEntry createMessage(String attAttachmentHash, String... params) {
		return MessageFactory.createMessageOfType(params[2], attAttachmentHash, params[1], false, CallEntry
				.getCurrentTime(), messageType);
	}
}
