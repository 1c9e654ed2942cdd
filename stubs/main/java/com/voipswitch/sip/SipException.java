/* Stand-in for the vendor SDK's SipException: checked failure of a SIP account or call operation. */
package com.voipswitch.sip;

public class SipException extends SipManagerException {

	public SipException() {
	}

	public SipException(String message) {
		super(message);
	}

	public SipException(Throwable cause) {
		super(cause);
	}
}
