/*
 * Calls log adapter for one contact that shows call dates but not numbers and caches each row's
 * SIP presence in an array that runs parallel to the entries. getView looks the presence up lazily
 * by building a SIP URI from the number and its resolved server, querying the application's SIP
 * stack, and passing the result to the subclass's createClickListener. reload empties the cache,
 * so the next draw of each row queries presence again.
 */
package com.calrevex.one.callslog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.SipServersManager;
import com.voipswitch.calllog.CallRecord;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipUri;

/**
 * Calls log of one contact: a tap on a row acts on the caller with the listener the subclass
 * makes from the caller's presence. reload() fetches the presences again.
 */
public abstract class CallLogAdapter extends BaseCallsLogAdapter implements CallLogBaseAdapter
{
	private PresenceStatus[] presences = new PresenceStatus[0];

	public CallLogAdapter(Context context)
	{
		super(context, false, true);
	}

	public abstract View.OnClickListener createClickListener(PresenceStatus status);

	@Override
	public void setEntries(CallRecord[] entries)
	{
		// The array is resized before super.setEntries, which calls notifyDataSetChanged, so
		// getView never indexes past the new array.
		presences = new PresenceStatus[entries == null ? 0 : entries.length];
		super.setEntries(entries);
	}

	@Override
	public void reload()
	{
		presences = new PresenceStatus[getCount()];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		if (presences[position] == null)
		{
			String number = getEntry(position).getNumber();
			SipUri uri = SipUri.create(number, SipServersManager.resolveServer(number), "", "");
			presences[position] = VippieApplication.getSipManager().getStack().getPresence(uri);
		}
		view.setOnClickListener(createClickListener(presences[position]));
		return view;
	}
}
