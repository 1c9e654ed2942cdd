/* Stand-in for the vendor SDK's CallException: a call could not be placed or handed to the calls manager. */
package com.voipswitch.sip;

public class CallException extends SipException {

	public CallException() {
	}

	public CallException(String message) {
		super(message);
	}

	public CallException(Throwable cause) {
		super(cause);
	}
}
