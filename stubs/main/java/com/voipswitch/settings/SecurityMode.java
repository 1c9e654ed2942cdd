// Stand-in for the vendor SDK's media security modes (com.voipswitch.settings.SecurityMode), written
// from the app's call: the name of a stream encryption mode (0 none, 1 optional SRTP, 2 mandatory
// SRTP) for the log.
package com.voipswitch.settings;

public final class SecurityMode {

	private static final String[] NAMES = { "none", "SRTP optional", "SRTP mandatory" };

	private SecurityMode() {
	}

	public static String getName(int mode) {
		return mode >= 0 && mode < NAMES.length ? NAMES[mode] : "mode " + mode;
	}
}
