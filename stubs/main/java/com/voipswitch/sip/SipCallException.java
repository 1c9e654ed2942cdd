/* Stand-in for the vendor SDK's SipCallException: a call could not be placed by the engine. */
package com.voipswitch.sip;

public class SipCallException extends SipException {

	public SipCallException() {
	}

	public SipCallException(String message) {
		super(message);
	}

	public SipCallException(Throwable cause) {
		super(cause);
	}
}
