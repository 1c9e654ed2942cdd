/*
 * Stand-in for the vendor SDK's SipPresenceService: the base of the app's presence manager. The
 * base keeps the account it serves, the messages manager, and the SipEventListeners that want
 * presence changes (the account's event listeners hear them too); the app's subclass knows the
 * statuses and publishes its own.
 */
package com.voipswitch.sip;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SipPresenceService {

	private final List<SipEventListener> listeners = new CopyOnWriteArrayList<SipEventListener>();
	private SipAccount2 account;
	private BaseMessagesManager messagesManager;

	public abstract PresenceStatus getPresence(SipUri uri);

	public abstract PresenceStatus getDefaultPresence();

	/** Publishes the user's own presence state with its note. */
	public abstract void sendMessage(int state, String note);

	public PresenceStatus getPresenceStatus(SipUri uri) {
		return getPresence(uri);
	}

	public PresenceStatus getStatus(SipUri uri) {
		return getPresence(uri);
	}

	public void addListener(SipEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(SipEventListener listener) {
		listeners.remove(listener);
	}

	/** Tells the listeners, its own and the account's event listeners, that the presence of uri changed. */
	protected void firePresenceChanged(SipUri uri, int status, String note) {
		for (SipEventListener l : listeners()) {
			l.onPresenceStatusChanged(uri, status, note);
			l.onSipStatusChanged(uri, status, note);
			l.onStatusChanged();
		}
	}

	/** Tells the same listeners the last change of uri's avatar that its presence note carried. */
	protected void firePresenceHasAlc(SipUri uri, String alc) {
		for (SipEventListener l : listeners()) {
			l.onPresenceHasAlc(uri, alc);
		}
	}

	private List<SipEventListener> listeners() {
		List<SipEventListener> all = new ArrayList<SipEventListener>(listeners);
		SipAccount2 attached = account;
		if (attached != null) {
			all.addAll(attached.getEventManager().listeners);
		}
		return all;
	}

	public void attach(SipAccount2 account) {
		this.account = account;
	}

	public void detach() {
		account = null;
	}

	protected SipAccount2 getAccount() {
		return account;
	}

	public void setMessagesManager(BaseMessagesManager messagesManager) {
		this.messagesManager = messagesManager;
	}

	protected BaseMessagesManager getMessagesManager() {
		return messagesManager;
	}
}
