/*
 * Adapts the call log list for a contact info screen. Each row's click listener comes from the
 * activity's call button factory, given the row's presence status and the activity's call log
 * manager.
 */
package com.calrevex.one.contacts;

import android.content.Context;

import com.voipswitch.sip.PresenceStatus;

class ContactInfoCallLogAdapter extends com.calrevex.one.callslog.CallLogAdapter {
	final ContactInfoActivity activity;

	ContactInfoCallLogAdapter(ContactInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public android.view.View.OnClickListener createClickListener(PresenceStatus status)
	{
		return activity.createCallButtonListener(status, activity.callLogManager);
	}
}
