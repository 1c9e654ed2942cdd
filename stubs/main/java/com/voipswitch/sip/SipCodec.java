// Stand-in for the vendor SDK's codec descriptor (com.voipswitch.sip.SipCodec), written from the app's
// calls: name, priority, type, whether the user may switch it off, and whether it is enabled (a
// disabled codec has priority 0, which the engine reads as off).
package com.voipswitch.sip;

public class SipCodec {

	private final String name;
	private final int priority;
	private final int type;
	private final boolean switchable;
	private boolean enabled = true;

	public SipCodec(String name, int priority, int type, boolean switchable) {
		this.name = name;
		this.priority = priority;
		this.type = type;
		this.switchable = switchable;
	}

	public String getName() {
		return name;
	}

	public int getPriority() {
		return enabled ? priority : 0;
	}

	public int getType() {
		return type;
	}

	public boolean isSwitchable() {
		return switchable;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
