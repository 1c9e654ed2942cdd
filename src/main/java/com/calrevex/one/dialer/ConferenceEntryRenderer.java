/*
 * Draws a conference row. getView inflates a new row view or reuses a recycled one, keeping a
 * ConferenceEntryHolder as its tag, and bindConferenceEntry points the row's nested member list at
 * the given conference. The nested adapter is created once per row view; on reuse, only its
 * conference is replaced.
 */
package com.calrevex.one.dialer;

import android.view.View;
import android.view.ViewGroup;

import com.calrevex.one.R;
import com.calrevex.one.widget.LinearListView;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipConference;

class ConferenceEntryRenderer implements CallEntryRenderer {

	final ActiveCallsAdapter adapterOwner;

	ConferenceEntryRenderer(final ActiveCallsAdapter adapterOwner) {
		this.adapterOwner = adapterOwner;
	}

	@Override
	public View getView(final SipCall call, final int position, final View convertView, final ViewGroup parent) {

		ConferenceEntryHolder holder;
		View view;
		if (convertView == null) {
			view = adapterOwner.inflater.inflate(R.layout.new_calling_top_calls_conference_call_entry, null);
			holder = new ConferenceEntryHolder(this);
			view.setTag(holder);
		} else {
			view = convertView;
			// The recycled view carries the holder set when this renderer inflated it.
			holder = (ConferenceEntryHolder) convertView.getTag();
		}
		// The cast holds because ActiveCallsAdapter sends only calls with isConference true here.
		bindConferenceEntry((SipConference) call, view, holder);
		return view;
	}

	private void bindConferenceEntry(final SipConference conference, final View view, final ConferenceEntryHolder holder) {
		// callsList is null only on the first bind of a new row view, so the lookup and adapter
		// setup happen once.
		if (holder.callsList == null) {
			holder.callsList = (LinearListView) view.findViewById(R.id.conference_calls_list);
			holder.adapter = new ConferenceCallsAdapter(this);
			holder.callsList.setAdapter(holder.adapter);
		}
		holder.adapter.setConference(conference);
		// Makes the nested list rebuild for the new conference's members.
		holder.adapter.notifyDataSetChanged();
	}
}
