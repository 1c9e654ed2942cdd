/*
 * Stand-in for the vendor SDK's BaseMwiManager (also named MwiService): message-waiting
 * (voicemail) indication. The base starts the app's manager on the account it is attached to,
 * reads the count of new messages from an MWI body, and restarts on refresh. Reached also as
 * getVoicemailControl(): enabling voicemail listens for MWI, and its listeners hear of the switch
 * (state 1 on, 0 off).
 */
package com.voipswitch.sip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseMwiManager {

	private static final Pattern VOICE_MESSAGE = Pattern.compile("Voice-Message:\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

	private SipAccount2 account;
	private final List<SipCallStateListener> listeners = new CopyOnWriteArrayList<SipCallStateListener>();

	public abstract void registerMwiReceiver();

	public abstract void unregisterMwiReceiver();

	public void attach(SipAccount2 account) {
		if (this.account != null) {
			stop();
		}
		start(account);
	}

	protected void start(SipAccount2 account) {
		this.account = account;
	}

	protected void stop() {
		account = null;
	}

	/** Starts again on the same account, so the receiver follows the current settings. */
	public void refresh() {
		if (account != null) {
			SipAccount2 current = account;
			stop();
			start(current);
		}
	}

	public void enable() {
		registerMwiReceiver();
		fireStateChanged(1);
	}

	public void disable() {
		unregisterMwiReceiver();
		fireStateChanged(0);
	}

	private void fireStateChanged(int state) {
		for (SipCallStateListener l : listeners) {
			l.onStateChanged(state, 0);
		}
	}

	public void addListener(SipCallStateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SipCallStateListener listener) {
		listeners.remove(listener);
	}

	/** The number of new messages in an MWI body ("Voice-Message: 2/8" gives 2), else 0. */
	public int parseMessageCount(String body) {
		Matcher m = VOICE_MESSAGE.matcher(body == null ? "" : body);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}
}
