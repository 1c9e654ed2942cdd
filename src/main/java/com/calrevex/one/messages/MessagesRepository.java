/*
 * MessageStore that routes each call by an integer protocol or type: 0 to the SIP store, 1 to the
 * XMPP store and 2 to the local group repository. Other values are ignored or yield null. Inserts
 * and deletes notify listeners per type, and updates notify per message. Messages added as pending
 * are kept by confirmation id until onConfirmation records them as sent or failed. addMessage,
 * updateMessage, the getters and the deletes synchronize on the instance.
 */
package com.calrevex.one.messages;

import android.content.Context;

import com.calrevex.one.VippieApplication;
import com.voipswitch.data.CallEntry;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.data.MessageStoreListener;
import com.voipswitch.history.MessageThread;
import com.voipswitch.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessagesRepository implements MessageStore {

	private static MessagesRepository instance;	
	/**
	 * Maps a confirmation id to its pending CallEntry. A second message with the same id replaces
	 * the first.
	 */
	private final HashMap pendingMessages = new HashMap();
	private SipMessageStore sipMessages;
	private XmppMessageStore xmppMessages;
	private DbGroupMessageRepository localMessages;
	/**
	 * Copy-on-write set, so notifications iterate a snapshot. Listeners may be added or removed
	 * during a callback, and adding a listener twice keeps one entry.
	 */
	private Set listeners = new CopyOnWriteArraySet();
	
	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls build only one
	 * repository.
	 */
	public static MessageStore getInstance() {
		synchronized (MessagesRepository.class) {
			if (instance == null) {
				instance = new MessagesRepository(VippieApplication.getContext());
			}
		}
		
		return instance;
	}
	
	protected MessagesRepository(Context context) {				
		sipMessages = new SipMessageStore();
		xmppMessages = new XmppMessageStore();	
		localMessages = new DbGroupMessageRepository();
	}

	@Override
	public void addListener(MessageStoreListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(MessageStoreListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	public synchronized CallEntry addMessage(CallEntry message, boolean pending) {		
		ContactMessageRepository store = null;
		CallEntry result = null;
		// An unmatched protocol leaves store null, and the method returns null without inserting
		// or notifying.
		switch (message.getProtocol()) {
			case 0:
				store = sipMessages;
				break;
			case 1:
				store = xmppMessages;
				break;
			case 2:
				store = localMessages;
				break;				
		}
		if (store != null) {
			result = store.insertMessage(message);
			// A negative id from the insert is treated as not stored; new TextMessages start at
			// -1. Such a message is neither marked pending nor announced.
			if (result.getId() >= 0) {
				if (pending)
					addPending(result);				
				notifyTypeChanged(result.getProtocol());
			}
		}
		return result;
	}

	@Override
	public synchronized void updateMessage(CallEntry message) {
		// For a null message or an unmatched protocol, nothing is updated and no listener is told.
		if (message != null) {
			switch (message.getProtocol()) {
			case 0:
				sipMessages.updateMessage(message);
				notifyMessageChanged(message);
				break;
			case 1:
				xmppMessages.updateMessage(message);
				notifyMessageChanged(message);
				break;
			case 2:
				localMessages.updateMessage(message);
				notifyMessageChanged(message);
				break;
			}
		}
	}

	@Override
	public synchronized Vector getMessages(int type, String contactAddress) {
		switch (type) {
		case 0:
			return sipMessages.findByAddress(contactAddress);
		case 1:
			return xmppMessages.findByAddress(contactAddress);
		case 2:
			return localMessages.findByAddress(contactAddress);						
		}
		// An unknown type yields null. ThreadsLoader and MessagesLoader both accept a null result.
		return null;
	}

	@Override
	public synchronized void deleteMessageById(int type, long id) {
		switch (type) {
		case 0:
			sipMessages.deleteById(id);
			notifyTypeChanged(0);
			break;
		case 1:
			xmppMessages.deleteById(id);
			notifyTypeChanged(1);
			break;
		case 2:
			localMessages.deleteById(id);
			notifyTypeChanged(2);			
			break;
		}
	}
	
	@Override
	public synchronized void deleteThread(int type, MessageThread threadEntry) {
		switch (type) {
		case 0:
			sipMessages.deleteThread(threadEntry);
			notifyTypeChanged(0);
			break;
		case 1:
			xmppMessages.deleteThread(threadEntry);
			notifyTypeChanged(1);
			break;
		case 2:
			localMessages.deleteThread(threadEntry);
			notifyTypeChanged(2);			
			break;
		}	
	}
	
	@Override
	public synchronized void deleteMessage(int type, CallEntry message) {
		switch (type) {
		case 0:
			sipMessages.deleteMessage(message);
			notifyTypeChanged(0);
			break;
		case 1:
			xmppMessages.deleteMessage(message);
			notifyTypeChanged(1);
			break;
		case 2:
			// The local repository deletes by the message's id, while the other two stores take
			// the message object.
			localMessages.deleteById(message.getId());
			notifyTypeChanged(2);
			break;
		}	
	}

	@Override
	public synchronized Vector getThreads(int type) {
		switch (type) {
		case 0:
			return sipMessages.getThreads();			
		case 1:
			return xmppMessages.getThreads();
		case 2:
			return localMessages.getThreads();							
		}
		return null;
	}
	
	/**
	 * This is called from synchronized methods, so listeners run on the calling thread while this
	 * repository's lock is held. A listener may call back in because the lock is reentrant.
	 */
	private void notifyTypeChanged(int type) {
		Logger.verbose("MessagesRepository: onChange by type " + type);
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			MessageStoreListener listener = (MessageStoreListener) iterator.next();
			listener.onTypeChanged(type);
		}	
	}
	
	private void notifyMessageChanged(CallEntry message) {
		Logger.verbose("MessagesRepository: onChange " + message.toString());
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			MessageStoreListener listener = (MessageStoreListener) iterator.next();
			listener.onMessageChanged(message);
		}	
	}
	
	private synchronized void addPending(CallEntry message) {
		pendingMessages.put(message.getConfirmationId(), message);
	}
	
	@Override
	public synchronized boolean isPending(CallEntry message) {
		return pendingMessages.containsKey(message.getConfirmationId());
	}
	
	@Override
	public void onConfirmation(String senderAddress, String vippieConfirmationId, boolean sent) {
		CallEntry message = null;
		synchronized (this) { 
			if (pendingMessages.containsKey(vippieConfirmationId)) {
				message = (CallEntry) pendingMessages.remove(vippieConfirmationId);
			}
		}
		
		if (message != null) {
			message.setSent(sent);
			updateMessage(message);
		} else {
			Logger.error("No message for confirmationId: " + vippieConfirmationId);
		}
	}
	
	@Override
	public void onVippieConfirmation(String vippieConfirmationId) {
		// Only the SIP store is searched, so a delivery id that belongs to an XMPP or local
		// message is logged as missing.
		CallEntry message = sipMessages.findByDeliveryId(vippieConfirmationId);
		if (message != null) {
			// set SENT flag
			message.setSent(true);
			message.setDelivered(true);
			updateMessage(message);
		} else {
			Logger.error("No message for vippieConfirmationId: " + vippieConfirmationId);
			
		}
	}
	
	@Override
	public void confirmMessage(CallEntry message) {
		// A null message is ignored. Otherwise the message is marked sent and delivered, and
		// listeners are told through updateMessage.
		if(message != null) {
			message.setSent(true);
			message.setDelivered(true);
			updateMessage(message);
		} 
	}
}
