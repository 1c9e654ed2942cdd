/*
 * Plain stand-in for the vendor SDK's SipClient, the client of the provider's call-rate service.
 * There is no such service in this build: every rate request is answered with onError.
 */
package com.voipswitch.sip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SipClient {

	private final List<SipClientListener> listeners = new CopyOnWriteArrayList<SipClientListener>();

	public void addListener(SipClientListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SipClientListener listener) {
		listeners.remove(listener);
	}

	public void checkRate(String number) {
		for (SipClientListener l : listeners) {
			l.onError(this, "no rate service in this build: " + number);
		}
	}
}
