/* Stand-in for the vendor SDK's VpsClientException: the account-state request to the server failed. */
package com.voipswitch.sip;

public class VpsClientException extends Exception {

	public VpsClientException(String message) {
		super(message);
	}
}
