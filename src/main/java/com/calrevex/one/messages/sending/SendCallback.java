/*
 * Carries an upload task's result back to the sender that started it, keeping the type, message
 * and URI captured at dispatch.
 */
package com.calrevex.one.messages.sending;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.model.AttachmentMessage;
import com.voipswitch.data.CallEntry;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class SendCallback implements AttachmentCallback {
	final BaseMessageSender sender;
	final int type;
	final AttachmentMessage message;
	final SipUri uri;

	SendCallback(BaseMessageSender sender, int type, AttachmentMessage message, SipUri uri) {
		this.sender = sender;
		this.type = type;
		this.message = message;
		this.uri = uri;
	}

	@Override
	public void onSuccess(String[] result, CallEntry message) {
		Logger.debug("SipMessageSender: sending sms with image attachment");
		// result[0], the upload response, becomes the attachment id. result[1], the message id,
		// becomes the hash, and result[2], the message text, becomes the login. The extension is
		// the message's attachment type as a string.
		sender.sendAttachment(result[0], result[1], type,
				this.message.getAttachmentType().toString(), result[2], this.uri, message);
	}

	@Override
	public void onError(String[] result) {
		Logger.debug("SipMessageSender: sending sms with image attachment failed");
		// On failure, result[1] is passed to updateMessage with an empty string and false.
		// result[1] is the message id, or null after a failed video copy.
		VippieApplication.getMessageStore().updateMessage("", result[1], false);
	}
}
