/*
 * Flips the speakerphone setting on the holder's audio manager and then redraws the speaker icon
 * from the new value. The listener holds no call, so the same behavior applies whichever call is
 * bound.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.util.Logger;

class SpeakerToggleClickListener implements View.OnClickListener {

	final ActiveCallViewHolder holder;

	SpeakerToggleClickListener(ActiveCallViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		try {
			final SipAudioManager audio = this.holder.getSipCallSettings();
			audio.setSpeakerphoneOn(!audio.isSpeakerphoneOn());

			this.holder.ensureViews();
		} catch (Exception e) {
			Logger.error("ContentViewCallsList error toggling speaker: " + e);
		}
	}

}
