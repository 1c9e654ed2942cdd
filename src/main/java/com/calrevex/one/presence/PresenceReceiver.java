/*
 * Dispatches the three broadcasts that PresenceManager registers it for. NOTIFY content goes to
 * onNotify and on to the executor. A single presence goes straight to setPresence on the receiving
 * thread. Any other action is taken as a subscription request and answered through the SIP
 * service.
 */
package com.calrevex.one.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrevex.one.sip.SipManager;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

/**
 * Hands the presence broadcasts of the SIP service to the PresenceManager. Subscription requests
 * from other users are accepted.
 */
class PresenceReceiver extends BroadcastReceiver
{
	final PresenceManager manager;

	PresenceReceiver(PresenceManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.calrevex.one.SIP_PRESENCE_NOTIFY".equals(action))
		{
			String body = intent.getStringExtra("EXTRA_CONTENT");
			// A NOTIFY broadcast without content is dropped.
			if (body != null)
			{
				manager.onNotify(body);
			}
		}
		else if ("com.calrevex.one.SIP_PRESENCE".equals(action))
		{
			manager.setPresence(SipUri.fromString(intent.getStringExtra("EXTRA_URI")),
					intent.getIntExtra("EXTRA_STATUS", 3), intent.getStringExtra("EXTRA_STATUS_INFO"));
		}
		else
		{
			try
			{
				// The request's URI is passed on with true, and any exception is logged rather
				// than rethrown, so onReceive always returns.
				SipManager.getService().getIntWithFlag(intent.getStringExtra("EXTRA_URI"), true);
			}
			catch (Exception e)
			{
				Logger.warn("PresenceReceiver subscription answer error: " + e);
			}
		}
	}
}
