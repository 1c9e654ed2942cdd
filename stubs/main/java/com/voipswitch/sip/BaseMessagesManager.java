/*
 * Stand-in for the vendor SDK's BaseMessagesManager (also named MessagesManager): the template of
 * the app's SIP MESSAGE / INFO handling. The base keeps the messages sent and not yet confirmed,
 * passes received messages to the account's event listeners, and, when the app's manager is itself
 * a SipEventListener, signs it up for the account's events while it is attached.
 */
package com.voipswitch.sip;

import com.calrevex.one.sip.SipInfoListener;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMessagesManager {

	private SipAccount2 account;
	private final Map<String, SipMessage> unconfirmed = new HashMap<String, SipMessage>();

	public abstract void addListener(SipInfoListener listener);

	public abstract void removeListener(SipInfoListener listener);

	public abstract void dispatchSipInfo(SipUri sender, String data);

	public abstract boolean sendMessage(String text, String type, String messageId, SipUri from);

	/** Also reached as getMessageService().send(..). */
	public boolean send(SipMessage message, String from) {
		return sendMessageWithBody(message, from);
	}

	/** Also reached as getFeatures().addSipInfoListener(..). */
	public void addSipInfoListener(SipInfoListener listener) {
		addListener(listener);
	}

	public void removeSipInfoListener(SipInfoListener listener) {
		removeListener(listener);
	}

	/** Called once the engine took the message: it waits for its confirmation. */
	public boolean sendMessageWithBody(SipMessage message, String from) {
		synchronized (unconfirmed) {
			unconfirmed.put(message.getId(), message);
		}
		return true;
	}

	protected void confirmSent(SipMessage message, String id) {
		synchronized (unconfirmed) {
			unconfirmed.remove(id);
		}
	}

	protected void dispatchMessage(SipMessage message) {
		if (account != null) {
			account.getEventManager().fireMessageReceived(message.getUri(), message.getBody());
		}
	}

	protected void onAccountChanged(SipAccount2 account) {
		onClose();
		this.account = account;
		if (this instanceof SipEventListener) {
			account.getEventManager().addListener((SipEventListener) this);
		}
	}

	protected void onClose() {
		if (account != null && this instanceof SipEventListener) {
			account.getEventManager().removeListener((SipEventListener) this);
		}
		account = null;
	}
}
