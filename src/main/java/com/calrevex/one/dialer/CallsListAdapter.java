/*
 * Adapts an array of SIP calls to list rows. It inflates a row layout when there is no row to
 * recycle and hands all filling to one CallRowBinder. Avatars go through an AvatarLoader tied to
 * this adapter. The loader fetches misses through the package-visible imageLoader, activity and
 * handler fields and refreshes the whole list when a photo arrives.
 */
package com.calrevex.one.dialer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrevex.one.R;
import com.calrevex.one.contacts.ContactPhotoLoader;
import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;

class CallsListAdapter extends BaseAdapter {

	/**
	 * Created during field initialisation, before the constructor body runs, so it already exists
	 * when rowBinder is built. At that point it only stores this adapter reference.
	 */
	private final AvatarLoader avatarCache = new AvatarLoader(this);
	private final CallRowBinder rowBinder;

	private LayoutInflater inflater;
	/**
	 * Null until setCalls is called, and getCount then reports zero. setCalls itself does not
	 * refresh the list.
	 */
	private SipCall[] calls;
	private SipAccount sipAccount;
	private SipAudioManager sipAudio;

	ContactPhotoLoader imageLoader;
	Activity activity;
	Handler handler;

	public CallsListAdapter(Context context, SipAccount account, SipAudioManager audioManager,
			ContactPhotoLoader imageLoader, Activity activity, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.sipAccount = account;
		this.sipAudio = audioManager;
		this.imageLoader = imageLoader;
		this.activity = activity;
		this.handler = handler;
		this.rowBinder = new CallRowBinder(context, this.sipAccount, this.sipAudio, avatarCache);
	}

	public void setCalls(SipCall[] calls) {
		this.calls = calls;
	}

	@Override
	public int getCount() {
		return (calls != null) ? this.calls.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.calls[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell calls apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView;
		CallRowViewHolder rowViewHolder;

		if (convertView == null) {
			// The row is inflated with no parent. The new holder is attached as the tag, so a
			// recycled row brings its cached views and router back.
			rowView = inflater.inflate(R.layout.new_calling_calls_list_entry, null);

			rowViewHolder = new CallRowViewHolder();
			rowView.setTag(rowViewHolder);
		} else {
			rowView = convertView;
			// Assumes every convertView came from this method, because its tag is cast to
			// CallRowViewHolder.
			rowViewHolder = (CallRowViewHolder) rowView.getTag();
		}

		SipCall call = this.calls[position];
		rowBinder.bindRow(call, rowView, rowViewHolder);

		return rowView;
	}

}
