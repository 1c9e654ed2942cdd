// Stand-in for the vendor SDK's transport name table (com.voipswitch.sip.TransportNames), written from
// the app's call: the stored setting value ("0" UDP, "1" TCP, "2" TLS) for a transport name.
package com.voipswitch.sip;

import com.voipswitch.settings.TransportMode;

public final class TransportNames {

	private TransportNames() {
	}

	/** The setting value of the named transport; UDP for an unknown name. */
	public static String resolve(String name) {
		for (int mode = 0; mode < 3; mode++) {
			if (TransportMode.getName(mode).equalsIgnoreCase(name)) {
				return String.valueOf(mode);
			}
		}
		return "0";
	}
}
