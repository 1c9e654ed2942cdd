/*
 * Sends group-chat messages. Text and location go to the group through
 * GroupChatProvider.sendGroupMessage. Attachments go through the shared upload path and are then
 * forwarded to the group as the built file name. Each path stores a CallEntry in pendingMessage,
 * which reaches the message store only when the provider's listener reports an error through
 * GroupSendListener. pendingMessage holds one entry, so a later dispatch replaces an entry that
 * has not yet been stored.
 */
package com.calrevex.one.messages.sending;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.messages.GroupChatActivity;
import com.calrevex.one.messages.MessageFactory;
import com.calrevex.one.messages.groupchat.GroupChatProvider;
import com.calrevex.one.messages.groupchat.GroupListener;
import com.calrevex.one.messages.model.BaseMessage;
import com.calrevex.one.sip.GroupChatMessageType;
import com.voipswitch.data.CallEntry;
import com.voipswitch.sip.SipUri;

public class GroupMessageSender extends BaseMessageSender implements MessageSendHandler {

	/**
	 * This listener is handed to the provider, and its callbacks drive setSending and
	 * sendPendingMessage.
	 */
	private GroupListener listener2;
	private GroupChatProvider removalSender;
	private CallEntry pendingMessage;

	public GroupMessageSender(SendStateListener listener) {
		super(listener);
		listener2 = createListener();
		removalSender = new GroupChatProvider(listener2);
	}

	private GroupListener createListener() {
		return new GroupSendListener(this);
	}

	@Override
	public void dispatchMessage(BaseMessage message, boolean withCallback) {
		SipUri receiver  = message.getRemoteUri();
		// The remote URI's user part must be a numeric group id, or parseInt throws before
		// anything is sent.
		int receiverID = Integer.parseInt(receiver.getUser());
		switch(message.getMessageType()) {
			case ON_NET_TEXT_MESSAGE:
				// The entry is built before forwarding so it is already in pendingMessage when the
				// provider's listener reports back.
				sendTextMessage(message);
				forwardGroupMessage(receiverID, message.getText());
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
				prepareLocationMessage(message);
				sendGroupMessage(receiverID, message);
				break;
		}
	}

	private void sendTextMessage(BaseMessage message) {
		String text = message.getText();
		String group = message.getRemoteUri().getUser();
		pendingMessage = MessageFactory.createSipMessage(group, text, GroupChatMessageType.MESSAGE, false);
	}

	@Override
	protected void sendAttachment(String attachmentId, String attahmentHash, int attachmentType,
			String fileExtension, String login, SipUri client, CallEntry message) {
		// The upload's own entry is stored instead of building one. The group receives only the
		// built file name, without the prefix the base class adds.
		pendingMessage = message;
		String formattedLog = AttachmentInfo.buildFileName(Long.parseLong(attachmentId), attachmentType, fileExtension);
		// The group id parsed as an Integer widens to long for forwardGroupMessage.
		forwardGroupMessage(Integer.valueOf(client.getUser()), formattedLog);
	}

	private void prepareLocationMessage(BaseMessage message) {
		String text = message.getText();
		SipUri uri = message.getRemoteUri();
		String group = uri.getUser();
		String subject = uri.getAddress();
		// Location entries use type code 2, with the URI address as subject.
		pendingMessage = MessageFactory.createMessageOfType(group, text, subject, false, CallEntry.getCurrentTime(), 2);
	}

	private void sendGroupMessage(long group, BaseMessage message) {
		forwardGroupMessage(group, message.getText());
	}

	private void forwardGroupMessage(long to, String text) {
		// The sender number is GroupChatActivity's own number.
		removalSender.sendGroupMessage(to, GroupChatActivity.getOwnNumber(), text);
	}

	/**
	 * Called by GroupSendListener. It passes whatever pendingMessage currently holds, including
	 * null if nothing was dispatched.
	 */
	final void sendPendingMessage() {
		VippieApplication.getMessageStore().addMessage(pendingMessage);
	}

}
