/*
 * Draws a single-call row. getView inflates a new row view or reuses a recycled one with a
 * SipCallEntryHolder tag, then binds the avatar and the display name. Both are keyed by the user
 * part of the call's remote URI. The avatar comes from the adapter's AvatarCache; on a miss the
 * placeholder shows until the cache reports a load and the adapter redraws. The same renderer
 * draws top-level rows and conference member rows.
 */
package com.calrevex.one.dialer;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipCall;

class SipCallEntryRenderer implements CallEntryRenderer {

	final ActiveCallsAdapter adapter;

	public SipCallEntryRenderer(final ActiveCallsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public View getView(final SipCall call, final int position, final View convertView, final ViewGroup parent) {
		View view;
		SipCallEntryHolder holder;
		if (convertView == null) {
			view = adapter.inflater.inflate(R.layout.new_calling_top_calls_sip_call_entry, null);
			holder = new SipCallEntryHolder(this);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SipCallEntryHolder) convertView.getTag();
		}
		bindCallEntry(call, view, holder);
		return view;
	}

	private void bindCallEntry(final SipCall call, final View view, final SipCallEntryHolder holder) {
		bindAvatar(call, view, holder);
		bindUri(call, view, holder);
	}

	private void bindUri(final SipCall call, final View view, final SipCallEntryHolder holder) {
		// Looked up on the first bind of a row view, then reused from the holder.
		if (holder.uriText == null) {
			holder.uriText = (TextView) view.findViewById(R.id.call_uri);
		}
		final String remoteUri = call.getRemoteUri().getUser();
		if (remoteUri != null) {
			String displayName = VippieApplication.getContactDisplayName(remoteUri);
			holder.uriText.setText(displayName);
		} else {
			// Clears the text so a recycled row does not keep the previous caller's name.
			holder.uriText.setText("");
		}
	}

	private void bindAvatar(final SipCall call, final View view, final SipCallEntryHolder holder) {
		if (holder.avatar == null) {
			holder.avatar = (ImageView) view.findViewById(R.id.call_avatar);
		}
		final String remoteTag = call.getRemoteUri().getUser();

		// The background and placeholder are reset on every bind, so a recycled row never keeps
		// another caller's photo.
		holder.avatar.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.avatar_bg_circle));
		holder.avatar.setImageResource(R.drawable.calling_unknown_image);
		// A null result leaves the placeholder. Once the loader fills the cache,
		// AvatarCache.onBitmapLoaded notifies the adapter, and this bind runs again with the
		// bitmap.
		final Bitmap avatar = adapter.avatarCache.get(remoteTag);
		if (avatar != null) {
			holder.avatar.setImageBitmap(avatar);
		}
	}
}
