// Stand-in for the vendor SDK's SIP transport modes (com.voipswitch.settings.TransportMode), written
// from the app's calls: the name of a transport mode (0 UDP, 1 TCP, 2 TLS) for the log.
package com.voipswitch.settings;

public final class TransportMode {

	private static final String[] NAMES = { "UDP", "TCP", "TLS" };

	private TransportMode() {
	}

	public static String getName(int mode) {
		return mode >= 0 && mode < NAMES.length ? NAMES[mode] : "unknown(" + mode + ")";
	}
}
