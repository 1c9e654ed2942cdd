/*
 * A PresenceStatus built from a type and, optionally, a URI and display name. isVippie compares by
 * reference with the stack's default presence object, so any separate instance counts as true,
 * including the status 3 created in PresenceStorage. toString puts that flag in front of the base
 * text.
 */
package com.calrevex.one.presence;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.PresenceStatus;

public class VippiePresenceStatus extends PresenceStatus
{

	public VippiePresenceStatus(int type, String uri, String displayName)
	{
		setType(type);
		setUri(uri);
		setDisplayName(displayName);
	}

	public VippiePresenceStatus(int type)
	{
		setType(type);
	}

	@Override
	public int getType()
	{
		return super.getType();
	}

	public boolean isVippie()
	{
		// the stack's default presence stands for a non-Vippie contact
		return VippieApplication.getSipManager().getStack().getDefaultPresence() != this;
	}

	@Override
	public String toString()
	{
		return String.format("isVippie:%b %s", isVippie(), super.toString());
	}
}
