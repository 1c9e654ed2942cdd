/*
 * Keeps per-user presence codes in a shared-preferences file and reads them back. Both methods are
 * synchronized on the instance, and a user without a stored key gets the SIP stack's default
 * presence.
 */
package com.calrevex.one.presence;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.PresenceStatus;

public class PresenceStorage
{
	private SharedPreferences prefs;

	public PresenceStorage(Context context)
	{
		// Mode 0 opens the preferences file as private to this app.
		prefs = context.getSharedPreferences("RlmiPresenceStorage", 0);
	}

	public synchronized PresenceStatus getStatus(String user)
	{
		PresenceStatus status = VippieApplication.getSipManager().getStack().getDefaultPresence();
		// any stored entry for the user yields status 3, whatever value was saved
		if (prefs != null && prefs.contains(user))
		{
			status = new VippiePresenceStatus(3);
		}

		return status;
	}

	public synchronized void putStatus(String user, PresenceStatus status)
	{
		if (prefs != null)
		{
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(user, status.getCode());			
			// commit writes synchronously, so the call blocks until the value is stored.
			edit.commit();
		}
	}
}
