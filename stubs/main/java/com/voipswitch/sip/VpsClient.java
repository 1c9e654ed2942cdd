/*
 * Plain stand-in for the vendor SDK's VpsClient, the client of the provider's account (balance)
 * service (the server connection, which also answers rate requests as a SipClient). There is no
 * such service in this build: a request fails with VpsClientException.
 */
package com.voipswitch.sip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpsClient extends SipClient {

	private final List<AccountStateListener> listeners = new CopyOnWriteArrayList<AccountStateListener>();

	public void addAccountListener(AccountStateListener listener) {
		listeners.add(listener);
	}

	public void removeAccountListener(AccountStateListener listener) {
		listeners.remove(listener);
	}

	public void requestAccountState() throws VpsClientException {
		throw new VpsClientException("no account service in this build (" + listeners.size() + " listeners waiting)");
	}
}
