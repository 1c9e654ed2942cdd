/*
 * Stand-in for the vendor SDK's SipCallsListener (also named SipCallsCallback and CallListener):
 * gets the list of live calls and the active one from the calls manager on every change.
 */
package com.voipswitch.sip;

public abstract class SipCallsListener {

	/** Called by the calls manager on every change; by default passed to onCallsUpdated. */
	public void onCalls(SipCall[] calls, SipCall activeCall) {
		onCallsUpdated(calls, activeCall);
	}

	protected abstract void onCallsUpdated(SipCall[] calls, SipCall activeCall);

	/** Adds this listener to the calls manager (true) or removes it (false). */
	public void setActive(boolean active) {
		SipAccount manager = SipAccount.current;
		if (manager == null) {
			return;
		}
		if (active) {
			manager.addCallsListener(this);
		} else {
			manager.removeCallsListener(this);
		}
	}

	/** Delivers the current calls to this listener once. */
	public void refresh() throws SipException {
		SipAccount manager = SipAccount.current;
		if (manager == null) {
			throw new SipException("no calls manager");
		}
		onCalls(manager.getCalls(), manager.getActiveCall());
	}

	/** Hands the calls still alive (for example after the screen was closed) to this listener. */
	public void restoreActiveCall() throws SipException {
		refresh();
	}
}
