/*
 * Presence listener that forwards every presence change, whatever the URI, to the calls log
 * activity: the SIP callback only posts this object to the activity's handler, and run calls
 * reload(false) on that handler's thread.
 */
package com.calrevex.one.callslog;

import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;

/**
 * Reloads the calls log on the UI thread when a contact's presence changes, so the rows show
 * current names.
 */
class ContactItem implements SipEventListener, Runnable
{
	final CallsLogActivity activity;

	ContactItem(CallsLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPresenceStatusChanged(SipUri uri, int status, String note)
	{
		activity.handler.post(this);
	}

	@Override
	public void run()
	{
		activity.reload(false);
	}
}
