/*
 * Checked exception that PjsipManager throws when a wrapper call returns a failure status.
 */
package com.calrevex.one.service.audio;

public class SipException extends Exception {

	public SipException() {
	}

	public SipException(String detailMessage) {
		super(detailMessage);
	}

}
