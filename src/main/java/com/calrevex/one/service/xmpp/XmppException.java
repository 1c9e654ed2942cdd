package com.calrevex.one.service.xmpp;

public class XmppException extends Exception {

	private XmppError error;

	public XmppError getError() {
		return error;
	}

	@Override
	public String toString() {
		// Shows only the wrapped error, or the exception message when none is set.
		return error != null ? error.toString() : super.toString();
	}
}
