/*
 * Feeds a list with every call except the active one. setCalls stores the array and the active
 * call, getItem skips the active call, and getView picks the conference or single-call renderer
 * for each row. The renderers and the avatar cache hold this adapter and read its package-private
 * inflater, contacts, activity, handler and context fields. setCalls does not call
 * notifyDataSetChanged itself.
 */
package com.calrevex.one.dialer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrevex.one.contacts.ContactPhotoLoader;
import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;

public class ActiveCallsAdapter extends BaseAdapter {

	final AvatarCache avatarCache = new AvatarCache(this);
	final CallEntryRenderer callRenderer = new SipCallEntryRenderer(this);
	private final CallEntryRenderer conferenceRenderer = new ConferenceEntryRenderer(this);
	LayoutInflater inflater;
	private SipCall[] calls;
	private SipAccount sipAccount;
	private SipAudioManager sipCallSettings;
	ContactPhotoLoader contacts;
	Activity activity;
	Handler handler;
	private SipCall activeCall;
	Context context;

	public ActiveCallsAdapter(final Context context, final SipAccount sipAccount, final SipAudioManager sipCallSettings,
							  final ContactPhotoLoader contacts, final Activity activity, final Handler handler) {
		inflater = LayoutInflater.from(context);
		this.sipAccount = sipAccount;
		this.sipCallSettings = sipCallSettings;
		this.contacts = contacts;
		this.activity = activity;
		this.handler = handler;
		this.context = context;
	}

	public void setCalls(final SipCall[] calls, final SipCall activeCall) {
		this.calls = calls;
		this.activeCall = activeCall;
	}

	@Override
	public int getCount() {
		// One row fewer than the calls, because the active call is left out; a null or empty array
		// gives 0. Example: 3 calls give 2 rows. This assumes the active call is one of the
		// entries.
		return ((calls == null) || (calls.length == 0)) ? 0 : (calls.length - 1);
	}

	@Override
	public Object getItem(final int position) {
		// When the active call sits at or before the row's slot, the next slot is used. For example, with A,
		// B, C and B active, row 0 is A and row 1 is C.
		int index = position;
		// Compares by reference over slots 0 to position. Example: with A, B, C and C active, row
		// 1 checks slots 0 and 1, finds no match and returns B.
		for (int i = 0; i <= position; i++) {
			if (calls[i] == activeCall) {
				index = position + 1;
			}
		}
		return calls[index];
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final SipCall call = (SipCall) getItem(position);
		return rendererFor(call).getView(call, position, convertView, parent);
	}

	private CallEntryRenderer rendererFor(final SipCall call) {
		// ConferenceEntryRenderer casts the call to SipConference, so only calls with isConference
		// true may go there.
		return call.isConference() ? conferenceRenderer : callRenderer;
	}
}
