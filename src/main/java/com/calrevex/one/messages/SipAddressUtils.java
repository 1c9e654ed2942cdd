/*
 * Static helpers that add, strip and test a URI scheme on an address, plus dispatchAddress, which
 * routes an address to a chat callback's sent or failed branch by the SIP test.
 */
package com.calrevex.one.messages;

public class SipAddressUtils {

    public void dispatchAddress(String address, ChatMessageCallback callback) {
        if (isSipAddress(address)) {
            callback.onMessageSent(address);
        } else {
            callback.onMessageFailed(address);
        }
    }

    public static boolean isSipAddress(String address) {
		// matches needs the whole string; the second branch accepts any string starting with a
		// non-space character, so "alice" gives true while "" and " alice" give false.
		return address.matches("^sip:\\S+@?[^@]*|\\S+@?[^@]*$");
	}

    public static String addScheme(String protocol, String address) {
        String scheme = String.format("%s:", protocol);
        return address.startsWith(scheme) ? address : String.format("%s:%s", protocol, address);
    }

    public static String removeScheme(String protocol, String address) {
        String scheme = String.format("%s:", protocol);
        // replaceFirst treats the scheme as a regex and removes its first occurrence anywhere, not
        // only at the start.
        return address.replaceFirst(scheme, "");
    }
    
    public static String stripSipScheme(String sipUri) {
        return removeScheme("sip", sipUri);
    }

}
