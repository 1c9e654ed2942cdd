/*
 * Stand-in for the vendor SDK's SipManagerException: failure of the SIP manager (open, register,
 * unregister), the root of the SDK's SIP exceptions. Unchecked: the app calls register() both
 * inside a catch of this type and with no catch at all.
 */
package com.voipswitch.sip;

public class SipManagerException extends RuntimeException {

	public SipManagerException() {
	}

	public SipManagerException(String message) {
		super(message);
	}

	public SipManagerException(Throwable cause) {
		super(cause);
	}
}
