/*
 * Flips the per-call flag that ActiveCallViewHolder reads as the mic state for the bound call,
 * then redraws the mic icon from the new value. With a null call nothing changes.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class MicToggleClickListener implements View.OnClickListener {

	final ActiveCallViewHolder holder;
	final SipCall call;

	MicToggleClickListener(ActiveCallViewHolder holder, SipCall call) {
		this.holder = holder;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			final SipAudioManager audio = this.holder.getSipCallSettings();
			if (call != null) {
				// Reads the current flag by call id and stores its negation, so each tap
				// alternates the flag.
				boolean state = !holder.getSipCallSettings().getCallFlag(call.getId());
				audio.setCallFlag(this.call.getId(), state);

				this.holder.updateMicIcon(call);
			}
		} catch (Exception e) {
			Logger.error("ContentViewCallsList error toggling mic mute: " + e);
		}
	}

}
