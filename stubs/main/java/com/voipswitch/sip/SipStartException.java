/* Stand-in for the vendor SDK's SipStartException: the SIP manager could not be opened. */
package com.voipswitch.sip;

public class SipStartException extends SipManagerException {

	public SipStartException() {
	}

	public SipStartException(String message) {
		super(message);
	}

	public SipStartException(Throwable cause) {
		super(cause);
	}
}
