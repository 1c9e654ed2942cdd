/*
 * Fills one call row with the status text, the formatted remote number, the avatar and the action
 * buttons, in that order. Views are looked up on first use and cached in the CallRowViewHolder, so
 * a recycled row skips findViewById on later binds. The action area is handed to a CallRouter
 * created once per holder. Avatars come from a bitmap cache, which subclasses can bypass by
 * overriding loadAvatar.
 */
package com.calrevex.one.dialer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.contacts.BitmapCache;
import com.calrevex.one.features.profile.MyProfileActivity;
import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class CallRowBinder {

	private Context context;
	/**
	 * May be null only when loadAvatar is overridden, because loadAvatar is the only reader.
	 */
	private BitmapCache imageLoader;
	private SipAccount sipAccount;
	private SipAudioManager sipAudio;

	public CallRowBinder(Context ctx, SipAccount account, SipAudioManager audio, BitmapCache cache) {
		this.context = ctx;
		this.imageLoader = cache;
		this.sipAccount = account;
		this.sipAudio = audio;
	}

	public void bindRow(SipCall call, View row, CallRowViewHolder holder) {

		updateStatus(call, row, holder);
		updateUri(call, row, holder);
		updateAvatar(call, row, holder);
		updateActions(call, row, holder);
	}

	public void updateStatus(SipCall call, View row, CallRowViewHolder rowViewHolder) {

		if (rowViewHolder.statusView == null) {
			rowViewHolder.statusView = (TextView) row.findViewById(R.id.call_status);
		}

		// States 1, 2, 3 and 5 get a label. Any other state is logged and leaves the text from the
		// row's previous bind in place.
		switch (call.getState()) {
		case 1:
			rowViewHolder.statusView.setText(R.string.call_state_incoming);
			break;

		case 2:
			rowViewHolder.statusView.setText(R.string.call_state_dialing);
			break;

		case 3:
			rowViewHolder.statusView.setText(R.string.call_state_ringing);
			break;

		case 5:
			// Only a positive error code counts as failed; zero or a negative code shows
			// disconnected.
			if (call.getErrorCode() > 0) {
				rowViewHolder.statusView.setText(R.string.call_state_failed);
			} else {
				rowViewHolder.statusView.setText(R.string.call_state_disconnected);
			}
			break;

		default:
			Logger.error("ContentViewCallsList updateCallStatus: unsupported status: " + call);
			break;
		}
	}

	public void updateUri(SipCall call, View row, CallRowViewHolder holder) {

		if (holder.uriView == null) {
			holder.uriView = (TextView) row.findViewById(R.id.call_uri);
		}

		// Only the number part of the remote URI is shown; a null remote URI would throw here.
		String formattedNumber = ContactRoutes.formatNumber(call.getRemoteUri().getNumber());
		holder.uriView.setText(formattedNumber);
	}

	public void updateAvatar(SipCall call, View row, CallRowViewHolder holder) {

		if (holder.avatarView == null) {
			holder.avatarView = (ImageView) row.findViewById(R.id.call_avatar);
		}

		loadAvatar(call.getRemoteUri().getNumber(), holder);
	}

	protected void loadAvatar(String from, CallRowViewHolder holder) {
		// The unknown-person image is set first, so a cache miss on a recycled row shows the
		// placeholder rather than the previous row's photo.
		holder.avatarView.setImageResource(R.drawable.calling_unknown_image);

		Bitmap bitmap = imageLoader.get(from);
		if (bitmap != null) {
			Bitmap roundBitmap = MyProfileActivity.circleCrop(bitmap, true);
			holder.avatarView.setImageBitmap(roundBitmap);
			// A cached photo is circle-cropped and drawn over a transparent background; on a miss
			// the circle background sits behind the placeholder instead.
			holder.avatarView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
		} else {
			holder.avatarView.setBackgroundDrawable(this.context.getResources().getDrawable(
					R.drawable.avatar_bg_circle));
		}
	}

	public void updateActions(SipCall call, View row, CallRowViewHolder holder) {

		// One router is created per holder, built against this row, so its button holders are
		// looked up once and reused whenever the row is recycled.
		if (holder.actions == null) {
			holder.actions = new CallRouter(row, this.sipAccount, this.sipAudio);
		}

		holder.actions.dispatchCall(call);
	}

}
