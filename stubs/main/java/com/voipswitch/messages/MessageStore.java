// Stand-in for the vendor SDK's message store interface (com.voipswitch.messages.MessageStore, also
// named data/messaging/history.MessageStore by the app), written from the app's calls and from what its
// MessagesRepository implements. The default methods are the names callers use for an operation that
// the implementation offers under another name.
package com.voipswitch.messages;

import com.voipswitch.data.CallEntry;
import com.voipswitch.data.MessageStoreListener;
import com.voipswitch.history.MessageThread;

import java.util.Vector;

public interface MessageStore {

	void addListener(MessageStoreListener listener);

	void removeListener(MessageStoreListener listener);

	CallEntry addMessage(CallEntry message, boolean pending);

	void updateMessage(CallEntry message);

	Vector getMessages(int protocol, String address);

	Vector getThreads(int protocol);

	void deleteMessageById(int protocol, long id);

	void deleteMessage(int protocol, CallEntry message);

	void deleteThread(int protocol, MessageThread thread);

	boolean isPending(CallEntry message);

	void onConfirmation(String senderAddress, String confirmationId, boolean sent);

	void onVippieConfirmation(String confirmationId);

	void confirmMessage(CallEntry message);

	default void add(CallEntry message, boolean pending) {
		addMessage(message, pending);
	}

	default CallEntry addMessage(CallEntry message) {
		return addMessage(message, false);
	}

	default void save(CallEntry message) {
		updateMessage(message);
	}

	default void delete(int protocol, long id) {
		deleteMessageById(protocol, id);
	}

	default Vector loadMessages(int protocol, String address) {
		return getMessages(protocol, address);
	}

	default void removeThread(int protocol, MessageThread thread) {
		deleteThread(protocol, thread);
	}

	/** Deletes the conversation the given message belongs to. */
	default void removeThread(int protocol, CallEntry message) {
		Vector messages = new Vector();
		messages.add(message);
		deleteThread(protocol, new MessageThread(messages, protocol));
	}

	default boolean isSending(CallEntry message) {
		return isPending(message);
	}

	default void updateMessage(String senderAddress, String confirmationId, boolean sent) {
		onConfirmation(senderAddress, confirmationId, sent);
	}

	default void updateDeliveryStatus(String senderAddress, String confirmationId, boolean sent) {
		onConfirmation(senderAddress, confirmationId, sent);
	}

	/** Confirms a stored message, or the message with the confirmation id that CallEntry.buildConfirmation gave. */
	default void confirmMessage(Object confirmation) {
		if (confirmation instanceof CallEntry) {
			confirmMessage((CallEntry) confirmation);
		} else if (confirmation != null) {
			onVippieConfirmation(confirmation.toString());
		}
	}
}
