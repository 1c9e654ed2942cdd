/*
 * Shared sending logic. sendMessage picks an upload task by attachment type, and that task's
 * SendCallback calls sendAttachment with the upload result. Subclasses override sendAttachment to
 * change how the uploaded file is announced, and report state to the listener through setLoading
 * and setSending.
 */
package com.calrevex.one.messages.sending;

import com.calrevex.one.messages.SipMessageSender;
import com.calrevex.one.messages.model.AttachmentMessage;
import com.calrevex.one.messages.model.BaseMessage;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.voipswitch.data.CallEntry;
import com.voipswitch.sip.SipUri;

public abstract class BaseMessageSender {
	protected SendStateListener listener;

	public BaseMessageSender(SendStateListener listener) {
		this.listener = listener;
	}

	protected void sendMessage(BaseMessage message, int type) {
		AttachmentMessage messageImpl = (AttachmentMessage) message;
		SipUri uri = message.getRemoteUri();
		AttachmentCallback callback = createCallback(messageImpl, uri, type);
		AttachmentSendTask task = null;
		// Type codes are 0 image, 1 video, 2 audio, the same codes each task passes to
		// buildFileName. The message's status becomes the task's message type.
		switch(type) {
			case 0:
				task = new ImageSendTask(message.getStatus(), callback);
				break;
			case 2:
				task = new AudioSendTask(message.getStatus(), callback);
				break;
			case 1:
				task = new VideoSendTask(message.getStatus(), callback);
				break;
		}
		// The tasks read this array as params[0] file, [1] address, [2] user.
		task.execute(new String[] { messageImpl.getFileName(), uri.getAddress(), uri.getUser() });
	}

	protected void sendAttachment(String attachmentId, String attahmentHash, int attachmentType, String fileExtension, String login, SipUri uri,
			CallEntry message) {
		// SendCallback fills login with the upload result's third entry, the created message's
		// text, which prefixes the built file name. attachmentId must parse as a long or this
		// throws.
		SipMessageSender.sendFormattedMessage(login + AttachmentInfo.buildFileName(Long
				.parseLong(attachmentId), attachmentType, fileExtension),
				attahmentHash, uri);
	}

	private AttachmentCallback createCallback(AttachmentMessage message, SipUri uri, int type) {
		return new SendCallback(this, type, message, uri);
	}

	protected void setLoading(boolean isLoading) {
		listener.onLoadingChanged(isLoading);
	}

	protected void setSending(boolean isSending) {
		listener.onSendingChanged(isSending);
	}
}
