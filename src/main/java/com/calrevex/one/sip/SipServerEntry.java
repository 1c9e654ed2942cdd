/*
 * An unchangeable pair of a number prefix and a server host, set once in the constructor and only
 * read afterwards.
 */
package com.calrevex.one.sip;

/**
 * One line of the server balancing table: calls to numbers with this prefix go to this host.
 */
class SipServerEntry {

	private final String prefix;
	private final String host;

	SipServerEntry(String prefix, String host) {
		this.prefix = prefix;
		this.host = host;
	}

	String getPrefix() {
		return prefix;
	}

	String getHost() {
		return host;
	}
}
