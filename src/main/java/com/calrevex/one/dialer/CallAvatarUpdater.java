/*
 * Binds call rows through one holder kept for its whole life, so the views and the router found on
 * the first row are reused for every later call. Avatar loading is replaced so the photo goes from
 * the owner's contacts loader straight into the image view.
 */
package com.calrevex.one.dialer;

import android.content.Context;
import android.view.View;

import com.calrevex.one.R;
import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class CallAvatarUpdater extends CallRowBinder {
	final CallsListView owner;
	private CallRowViewHolder holder;

	public CallAvatarUpdater(CallsListView owner, Context ctx, SipAccount account, SipAudioManager audio) {
		// No cache is passed; this works only because loadAvatar, the sole reader of the base
		// class's imageLoader, is overridden here.
		super(ctx, account, audio, null);
		this.holder = new CallRowViewHolder();
		this.owner = owner;
	}

	public void bindRow(SipCall call, View row) {
		super.bindRow(call, row, this.holder);
	}

	@Override
	protected void loadAvatar(String from, CallRowViewHolder holder) {
		try {
			// The circle background is set first, so it stays if the photo load throws; such a
			// failure is only logged.
			holder.avatarView.setBackgroundDrawable(this.owner.activity.getResources().getDrawable(
					R.drawable.avatar_bg_circle));
			owner.contacts.loadPhotoIntoView(from, null, holder.avatarView, this.owner.activity, this.owner.handler);
		} catch (Exception e) {
			Logger.error("ContentViewCallsList error loading avatar: " + e);
		}
	}

}
