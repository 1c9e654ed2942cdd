// Stand-in for the vendor SDK's stored message record (com.voipswitch.data.CallEntry, also named
// calllog/history/calls/messages/conversations/messaging.CallEntry by the app), written from the app's
// calls and from how its message stores write and read it back: id, protocol (0 SIP, 1 XMPP, 2 local
// group store), remote address and login, body, date, status (0 or -1 incoming, 1 outgoing and not
// sent, 3 outgoing and sent, 2 a notification about a group), attachment type (-1 text or location,
// 0 image, 1 video, 2 audio) and delivery confirmation id, plus the delivery flags. Bodies carry the
// SIP message markers "~[ID:<id>]" (header of a message) and "~[CONF:<id>]" (its delivery
// confirmation).
package com.voipswitch.data;

import com.voipswitch.util.Uri;

import java.util.Date;

public class CallEntry {

	static final String HEADER = "~[ID:";
	static final String CONFIRMATION = "~[CONF:";
	/** The status of an outgoing message that went out, which the message stores keep with it. */
	static final int SENT = 3;

	protected long id;
	protected int protocol;
	protected String address;
	protected String login;
	protected String body;
	protected Date date;
	protected int status;
	protected int attachType;
	protected String deliveryConfId;
	private boolean delivered;
	private boolean acknowledged;
	private boolean unread;
	private boolean downloading;

	public CallEntry(long id, int protocol, String address, String login, String body, Date date,
			int status, int attachType, String deliveryConfId) {
		this.id = id;
		this.protocol = protocol;
		this.address = address;
		this.login = login;
		this.body = body;
		this.date = date;
		this.status = status;
		this.attachType = attachType;
		this.deliveryConfId = deliveryConfId;
	}

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public int getProtocol() { return protocol; }

	public String getAddress() { return address; }
	public String getNumber() { return address; }
	public String getRemoteNumber() { return address; }
	public String getRecipient() { return address; }
	public String getLogin() { return login; }
	public String getRemoteLogin() { return login; }

	/** The host part of the login ("user@host"), or "" without one. */
	public String getDomain() {
		int at = login == null ? -1 : login.indexOf('@');
		return at < 0 ? "" : login.substring(at + 1);
	}

	public String getBody() { return body; }
	public String getText() { return body; }
	public Date getDate() { return date; }
	public void setTimestamp(Date date) { this.date = date; }

	/**
	 * The status the message stores keep and hand back to the constructor: -1 for a received message,
	 * which has no send status (the app makes one with 0), else the direction, or 3 once an outgoing
	 * message went out.
	 */
	public int getStatus() { return getDirection() == 0 ? -1 : status; }
	/** 0 incoming, 1 outgoing, 2 a notification about a group. */
	public int getDirection() { return status == SENT ? 1 : Math.max(status, 0); }
	public boolean isOutgoing() { return getDirection() == 1; }

	public int getType() { return attachType; }
	public int getAttachType() { return attachType; }
	public int getAttachmentType() { return attachType; }
	/** A plain text message, without attachment. */
	public boolean isMessage() { return attachType == -1; }

	/** Only group-chat messages name a sender. */
	public boolean hasSender() {
		return false;
	}

	/** The attachment description carried in the body. */
	public String getAttachmentData() { return stripHeader(body); }

	public String getDeliveryConfId() { return deliveryConfId; }
	public String getDeliveryConfirmationId() { return deliveryConfId; }
	public String getDeliveryConfPrefix() { return deliveryConfId; }
	public String getConfirmationId() { return deliveryConfId; }
	public String getMessageId() { return deliveryConfId; }

	/** The marker that goes in front of the body when the message is sent: "~[ID:<confirmation id>]". */
	public String getHeader() {
		return HEADER + deliveryConfId + "]";
	}

	public boolean isSent() { return status == SENT; }
	public void setSent(boolean sent) {
		if (isOutgoing()) {
			status = sent ? SENT : 1;
		}
	}
	public void setDelivered(boolean delivered) { this.delivered = delivered; }
	public boolean isAcknowledged() { return acknowledged; }
	public void setAcknowledged(boolean acknowledged) { this.acknowledged = acknowledged; }
	public boolean isUnread() { return unread; }
	public void setUnread(boolean unread) { this.unread = unread; }
	public boolean isDownloading() { return downloading; }
	public void setDownloading(boolean downloading) { this.downloading = downloading; }

	/** An outgoing message that did not go out can be sent again. */
	public boolean isResendable() {
		return isOutgoing() && !isSent();
	}

	/** A chat message, as opposed to a notification about a group (see GroupChatMessage.isMessage). */
	public boolean isChatMessage() {
		return isMessage();
	}

	@Override
	public String toString() {
		return "CallEntry[id=" + id + ", protocol=" + protocol + ", address=" + address + ", status=" + status
				+ ", type=" + attachType + ", confId=" + deliveryConfId + "]";
	}

	/** A new confirmation id: the current time in milliseconds. */
	public static String currentTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String getCurrentTime() {
		return currentTime();
	}

	/** 1 for an XMPP address, 0 (SIP) for any other. */
	public static int typeOf(Uri uri) {
		return uri != null && "xmpp".equals(uri.getScheme()) ? 1 : 0;
	}

	/** The "~[ID:..]" marker at the start of text, or "" without one. */
	public static String extractHeader(String text) {
		if (text != null && text.startsWith(HEADER)) {
			int end = text.indexOf(']');
			if (end > 0) {
				return text.substring(0, end + 1);
			}
		}
		return "";
	}

	/** The text without its "~[ID:..]" marker. */
	public static String stripHeader(String text) {
		return text == null ? null : text.substring(extractHeader(text).length());
	}

	public static String formatHeader(String header) {
		return header == null ? "" : header;
	}

	/** The content of a received message body: the body without its marker. */
	public static String extractNumber(String body) {
		return stripHeader(body);
	}

	/** The id of a "~[CONF:<id>]" confirmation, or "". */
	public static String extractConfirmId(String body) {
		return between(body, CONFIRMATION);
	}

	/** The confirmation id of an incoming message that asks for one ("~[ID:<id>]..."), or "". */
	public static String extractIncomingSms(String body) {
		return between(body, HEADER);
	}

	/** The body that confirms the message with the given id: "~[CONF:<id>]". */
	public static String extractSmsBody(String confirmationId) {
		return CONFIRMATION + confirmationId + "]";
	}

	/** What a message store needs to confirm the message with this id. */
	public static String buildConfirmation(String confirmationId) {
		return confirmationId;
	}

	private static String between(String body, String marker) {
		int start = body == null ? -1 : body.indexOf(marker);
		if (start >= 0) {
			int end = body.indexOf(']', start);
			if (end > 0) {
				return body.substring(start + marker.length(), end);
			}
		}
		return "";
	}
}
