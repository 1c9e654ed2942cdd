/* Stand-in for the object the vendor SDK's SipAccount2.getSession() gives: starting it tells the account listeners that the account started. */
package com.voipswitch.sip;

public class SipSession {

	private final BaseSipManager manager;

	SipSession(BaseSipManager manager) {
		this.manager = manager;
	}

	public void start() {
		manager.fireStarted();
	}
}
