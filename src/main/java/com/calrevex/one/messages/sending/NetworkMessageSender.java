/*
 * Sends messages through SipMessageSender for text and location, and through BaseMessageSender's
 * upload path for attachments.
 */
package com.calrevex.one.messages.sending;

import com.calrevex.one.messages.SipMessageSender;
import com.calrevex.one.messages.model.BaseMessage;

public class NetworkMessageSender extends BaseMessageSender implements MessageSendHandler {

	public NetworkMessageSender(SendStateListener listener) {
		super(listener);
	}

	@Override
	public void dispatchMessage(BaseMessage message, boolean isTextWithResend) {
		switch (message.getMessageType()) {
			case ON_NET_TEXT_MESSAGE:
				// With the flag set, text is sent with its subject and the send result drives the
				// loading state. Otherwise the plain send result drives the sending state.
				if (isTextWithResend) {
					sendTextWithCallback(message);
				} else {
					sendTextMessage(message);
				}
				break;
			case IMAGE_MESSAGE:
				sendMessage(message, 0);
				break;
			case VIDEO_MESSAGE:
				sendMessage(message, 1);
				break;
			case AUDIO_MESSAGE:
				sendMessage(message, 2);
				break;
			case LOCATION_MESSAGE:
				sendLocation(message);
				break;
		}
	}

	private void sendTextMessage(BaseMessage message) {
		// The boolean returned by the send becomes the sending flag reported to the listener.
		setSending(SipMessageSender.sendSipMessage(
			message.getText(), message.getRemoteUri()));
	}

	private void sendTextWithCallback(BaseMessage message) {
		setLoading(SipMessageSender.sendSipMessageWithSubject(
				message.getText(), message.getSubject(), message.getRemoteUri()));
	}

	private void sendLocation(BaseMessage message) {
		// Location sends pass the message status along and report no state change.
		SipMessageSender.sendLocation(message.getText(), message.getRemoteUri(), message.getStatus());
	}
}
