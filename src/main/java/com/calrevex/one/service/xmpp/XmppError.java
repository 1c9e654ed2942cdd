/*
 * Wraps an integer code, which toString prints after the text XmppError:.
 */
package com.calrevex.one.service.xmpp;

public class XmppError {

	private int errorCode;

	public int getCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return String.format("XmppError: %d", errorCode);
	}
}
