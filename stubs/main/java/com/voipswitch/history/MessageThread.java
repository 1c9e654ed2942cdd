// Stand-in for the vendor SDK's conversation thread (com.voipswitch.history.MessageThread, also named
// data.ThreadEntry, conversations.ConversationEntry, messages.MessageThread and
// messages.ConversationThread by the app), written from the app's calls: the messages of one
// conversation, oldest first, and its type (0 contact, 1 raw address, 2 group chat).
package com.voipswitch.history;

import com.voipswitch.contacts.Contact;
import com.voipswitch.data.CallEntry;
import com.voipswitch.sip.SipUri;

import java.util.Vector;

public class MessageThread {

	private final Vector messages;
	private final int type;
	private Contact contact;

	public MessageThread(Vector messages, int type) {
		this.messages = messages;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** The newest message, or null for an empty thread. */
	public CallEntry getLastMessage() {
		return messages.isEmpty() ? null : (CallEntry) messages.lastElement();
	}

	public String getAddress() {
		CallEntry last = getLastMessage();
		return last == null ? null : last.getAddress();
	}

	public String getRemoteAddress() {
		return getAddress();
	}

	public String getContactAddress() {
		return getAddress();
	}

	public long getId() {
		CallEntry last = getLastMessage();
		return last == null ? -1 : last.getId();
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	/**
	 * The contact set for this thread; without one, a contact that is not in the address book named
	 * after the thread's address. A contact without a SIP URI is reached under the login of the
	 * thread's messages.
	 */
	public Contact getContact() {
		Contact c = contact != null ? contact : new Contact(getAddress(), getAddress());
		CallEntry last = getLastMessage();
		if (!c.isRegistered() && last != null && last.getLogin() != null) {
			c.setSipUri(SipUri.create(last.getLogin(), null, null, null));
		}
		return c;
	}

	public int getUnreadCount() {
		int count = 0;
		for (Object o : messages) {
			if (((CallEntry) o).isUnread()) {
				count++;
			}
		}
		return count;
	}

	public boolean isUnread() {
		return getUnreadCount() > 0;
	}
}
