// Stand-in for the vendor SDK's presence value (com.voipswitch.sip.PresenceStatus, also named
// com.voipswitch.presence.PresenceStatus by the app), written from the app's calls: the presence code
// of a SIP address (0 none, 1 online, 2 away, 3 offline: the app's NotifyTask gives a contact gone from the
// presence list 3), its display name, and the icon and status name that go with the code.
package com.voipswitch.sip;

public class PresenceStatus {

	private static final String[] NAMES = { "offline", "online", "away", "offline" };
	private static final int[] ICONS = { android.R.drawable.presence_offline, android.R.drawable.presence_online,
			android.R.drawable.presence_away, android.R.drawable.presence_offline };

	private int type;
	private String uri;
	private String displayName;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** A presence value here holds no subscription of its own: the presence service keeps it current. */
	public void refresh() {
		// nothing to renew
	}

	public int getStatus() { return getType(); }
	public int getCode() { return getType(); }
	public int getPresenceCode() { return getType(); }
	/** The status icon's drawable id (ContactInfoActivity sets it on the avatar). */
	public int getStatusCode() { return getIcon(); }
	public int getPresenceState() { return getType(); }

	/** "offline", "online", "away", or "unknown" for another code. */
	public String getStatusName() {
		int t = getType();
		return t >= 0 && t < NAMES.length ? NAMES[t] : "unknown";
	}

	/** The text shown for the presence: its display name (the note that came with it), else the status name. */
	public String getStatusText() {
		return displayName == null || displayName.length() == 0 ? getStatusName() : displayName;
	}

	public String getStatusMessage() { return getStatusText(); }
	public String getText() { return getStatusText(); }
	public String getDescription() { return getStatusText(); }

	public int getIcon() {
		int t = getType();
		return t >= 0 && t < ICONS.length ? ICONS[t] : android.R.drawable.presence_invisible;
	}

	public int getIconResId() { return getIcon(); }
	public int getIconResource() { return getIcon(); }

	@Override
	public String toString() {
		return "PresenceStatus[" + getStatusName() + " " + uri + " " + displayName + "]";
	}
}
