/* Stand-in for the object the vendor SDK's SipAccount2.getAutoRegister() gives: whether the account registers by itself once the SIP service is ready. */
package com.voipswitch.sip;

public class AutoRegister {

	private boolean enabled;

	public synchronized void set(boolean enabled) {
		this.enabled = enabled;
	}

	public synchronized boolean get() {
		return enabled;
	}
}
