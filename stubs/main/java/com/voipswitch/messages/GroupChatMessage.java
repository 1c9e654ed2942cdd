// Stand-in for the vendor SDK's group-chat message record (com.voipswitch.messages.GroupChatMessage,
// also named data/history.ContactRecord, history.HistoryEntry, messages.StoredMessage and
// messaging.GroupChatEntry by the app), written from the app's calls and its group message store: a
// CallEntry of the local store (protocol 2) with the chat id, the kind of group-chat event, and the
// sender's address (address) and name (login).
package com.voipswitch.messages;

import com.calrevex.one.sip.GroupChatMessageType;
import com.voipswitch.data.CallEntry;

import java.util.Date;

public class GroupChatMessage extends CallEntry {

	private final long chatId;
	private final GroupChatMessageType chatMessageType;

	public GroupChatMessage(long id, long chatId, GroupChatMessageType chatMessageType, String sender,
			String senderName, String body, Date date, int status, int attachType, String deliveryConfId) {
		super(id, 2, sender, senderName, body, date, status, attachType, deliveryConfId);
		this.chatId = chatId;
		this.chatMessageType = chatMessageType;
	}

	/**
	 * A received group-chat event from the given sender, not yet stored (id -1): status 0 (incoming)
	 * for a message, 2 for a notification about the group, which is shown as such.
	 */
	public static CallEntry create(GroupChatMessageType type, long chatId, String sender, String senderName,
			String body, Date date, int attachType) {
		int status = type == GroupChatMessageType.MESSAGE ? 0 : 2;
		return new GroupChatMessage(-1, chatId, type, sender, senderName, body, date, status, attachType, currentTime());
	}

	/** An outgoing group-chat event, not yet stored (id -1). */
	public static CallEntry create(GroupChatMessageType type, long chatId, String body, Date date, int attachType,
			String deliveryConfId) {
		return new GroupChatMessage(-1, chatId, type, "", "", body, date, 1, attachType, deliveryConfId);
	}

	public long getChatId() {
		return chatId;
	}

	public long getGroupId() {
		return chatId;
	}

	public GroupChatMessageType getChatMessageType() {
		return chatMessageType;
	}

	public GroupChatMessageType getNotificationType() {
		return chatMessageType;
	}

	public String getSender() {
		return address;
	}

	public String getSenderName() {
		return login;
	}

	@Override
	public boolean hasSender() {
		return address != null && address.length() > 0;
	}

	/** A chat message, as opposed to a notification about the group. */
	@Override
	public boolean isMessage() {
		return chatMessageType == GroupChatMessageType.MESSAGE;
	}
}
