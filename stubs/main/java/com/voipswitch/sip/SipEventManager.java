/*
 * Stand-in for the object the vendor SDK's SipAccount2 gives from getEventManager() and
 * getCallEvents(): the SipEventListeners of the account, and the count of missed calls.
 */
package com.voipswitch.sip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SipEventManager {

	final List<SipEventListener> listeners = new CopyOnWriteArrayList<SipEventListener>();
	private int missedCount;

	public void addListener(SipEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(SipEventListener listener) {
		listeners.remove(listener);
	}

	public synchronized int getMissedCount() {
		return missedCount;
	}

	synchronized void addMissedCall() {
		missedCount++;
	}

	void fireRegistrationStatus(SipUri account, int status, String text) {
		for (SipEventListener l : listeners) {
			l.onRegistrationStatusChanged(account, status, text);
			l.onStatusChanged();
			l.onSipStateChanged();
		}
	}

	void fireMessageReceived(SipUri from, String body) {
		for (SipEventListener l : listeners) {
			l.onMessageReceived(from, body);
		}
	}

	void fireCallsChanged() {
		for (SipEventListener l : listeners) {
			l.onCallsChanged();
		}
	}

	void fireStopped() {
		for (SipEventListener l : listeners) {
			l.onSipStopped();
		}
	}
}
