/*
 * Flips the stored mute flag for the active call and refreshes the view so the button shows it.
 * Flags in muteStates are keyed by the call's URI; with no active call nothing happens.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;

class MuteClickListener implements View.OnClickListener {

	final ContentViewActiveCall contentView;

	MuteClickListener(final ContentViewActiveCall contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onClick(final View v) {

		final SipCall call = contentView.getActiveCall();
		if (call != null) {
			final boolean toMuted = !contentView.muteStates.isMuted(call.getUri());
			contentView.muteStates.setMuted(call.getUri(), toMuted);
			contentView.refreshView();
		}
	}
}
