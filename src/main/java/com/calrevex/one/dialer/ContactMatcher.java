/*
 * Matches targetUri against the user part of the active call's remote URI and returns false when
 * there is no active call.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.contacts.StringMatcher;
import com.voipswitch.sip.SipCall;

class ContactMatcher implements StringMatcher {

	final ContentViewActiveCall contentView;
	private String targetUri;

	public ContactMatcher(ContentViewActiveCall contentView, final String targetUri) {
		this.contentView = contentView;
		this.targetUri = targetUri;
	}

	@Override
	public boolean matches(final String uri) {
		boolean result = false;
		final SipCall call = contentView.getActiveCall();
		if (call != null) {
			final String entryUri = call.getRemoteUri().getUser();
			// Null-safe on the call side: a null user part just gives false.
			result = targetUri.equals(entryUri);
		}
		return result;
	}
}
