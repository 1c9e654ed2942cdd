/*
 * Bridges SIP account events to ShareActionHelper, and only registration state changes matter. A
 * change with status code 200 whose text id is not 200 queues the share request again; every other
 * state change just logs. All other account events are ignored.
 */
package com.calrevex.one.util;

import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipAccountListener;
import com.voipswitch.util.Logger;

/**
 * Registration listener for share intents
 *
 */
class ShareRegistrationListener implements SipAccountListener 
{
	final ShareActionHelper owner;
	
	ShareRegistrationListener(ShareActionHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAccountCreated(SipAccount2 account) {}

	@Override
	public void onAccountDestroyed(SipAccount2 account) {}

	@Override
	public void onRegistering(SipAccount2 account) {}

	@Override
	public void onUnregistered(SipAccount2 account) {}

	@Override
	public void onAccountChanged(SipAccount2 account) {}

	@Override
	public void onRegistrationStateChanged(SipAccount2 account, int status_code, int status_text_id, String status_text) {
		if (status_code == 200 && status_text_id != 200)
			owner.requestShare();
		else			
			Logger.debug("ShareActionHelper: share failed");
	}
}
