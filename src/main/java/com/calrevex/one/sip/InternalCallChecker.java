package com.calrevex.one.sip;

import com.voipswitch.sip.SipCall;

/**
 * Utility to check if a call is internal.
 * Simply relies on the SIP user starting with "int".
 *
 */
public class InternalCallChecker {

	public static boolean isInternal(SipCall sipCall) {

		boolean internal = false;

		// A null call is not internal. The prefix match is case-sensitive, so "INT..." does not
		// count.
		if (sipCall != null) {
			String user = sipCall.getUri().getUser();

			if (user.startsWith("int")) {
				internal = true;
			}
		}

		return internal;
	}
}
