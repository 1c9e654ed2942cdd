/*
 * Lists a conference's member calls inside a conference row. The count and items come from the
 * SipConference set by setConference; with none set, the list has zero rows.
 */
package com.calrevex.one.dialer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.voipswitch.sip.SipConference;
import com.voipswitch.sip.SipCall;

class ConferenceCallsAdapter extends BaseAdapter {

	final ConferenceEntryRenderer owner;
	private SipConference conference;

	ConferenceCallsAdapter(final ConferenceEntryRenderer owner) {
		this.owner = owner;
	}

	public void setConference(final SipConference conference) {
		this.conference = conference;
	}

	@Override
	public int getCount() {
		return conference != null ? conference.getCallCount() : 0;
	}

	@Override
	public Object getItem(final int position) {
		// Lists ask only for positions below getCount, which is 0 while no conference is set.
		return conference.getCall(position);
	}

	@Override
	public long getItemId(final int position) {
		// Every member row reports id 0.
		return 0;
	}

	/**
	 * Member rows reuse the top list's single-call renderer.
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final SipCall call = conference.getCall(position);
		// Uses the top list's SipCallEntryRenderer, so member avatars come from the same cache.
		return owner.adapterOwner.callRenderer.getView(call, position, convertView, parent);
	}
}
