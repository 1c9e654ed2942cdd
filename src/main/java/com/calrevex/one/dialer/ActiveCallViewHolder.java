/*
 * Provides the mic, speaker and end-call buttons for a row showing an outgoing call, wires each to
 * a listener bound to the current call, and keeps the mic and speaker icons in step with the audio
 * manager. createViews fills the button fields, so it must run before onCallChanged or either icon
 * update, which all use those fields.
 */
package com.calrevex.one.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.calrevex.one.R;
import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;

class ActiveCallViewHolder extends ActiveCallView {
	private ImageButton micButton;
	private ImageButton speakerButton;
	private ImageButton endButton;
	private View callView;

	public ActiveCallViewHolder(View callView, SipAccount sipAccount, SipAudioManager sipAudioManager) {
		super(sipAccount, sipAudioManager);
		this.callView = callView;
	}

	@Override
	protected View[] createViews() {
		View parentView = callView;

		this.micButton = (ImageButton) parentView.findViewById(R.id.call_outgoing_toggle_mic);
		this.speakerButton = (ImageButton) parentView.findViewById(R.id.call_outgoing_toggle_speaker);
		this.endButton = (ImageButton) parentView.findViewById(R.id.call_outgoing_end);

		// Passing null makes muteState false, so the mic_off drawable is shown until a call is
		// bound.
		updateMicIcon(null);
		ensureViews();

		View[] views = { micButton, speakerButton, endButton };
		return views;
	}

	@Override
	protected void onCallChanged(SipCall call) {
		this.micButton.setOnClickListener(new MicToggleClickListener(this, call));
		this.speakerButton.setOnClickListener(new SpeakerToggleClickListener(this));
		this.endButton.setOnClickListener(new EndCallClickListener(this, call));
	}

	final void updateMicIcon(SipCall call) {
		// A set call flag for this call's id selects button_calling_toggle_mic; an unset flag or a
		// null call selects button_calling_toggle_mic_off.
		boolean muteState = call != null && getSipCallSettings().getCallFlag(call.getId());
		int iconResourceId = (muteState) ? R.drawable.button_calling_toggle_mic
				: R.drawable.button_calling_toggle_mic_off;
		this.micButton.setImageResource(iconResourceId);
	}

	final void ensureViews() {
		boolean isOn = getSipCallSettings().isSpeakerphoneOn();
		// Speakerphone on shows the speaker_off drawable; speakerphone off shows the plain speaker
		// drawable.
		int iconResourceId = (isOn) ? R.drawable.button_calling_toggle_speaker_off
				: R.drawable.button_calling_toggle_speaker;
		this.speakerButton.setImageResource(iconResourceId);
	}

	@Override
	protected boolean isCallShown(SipCall call) {
		// Accepts outgoing calls unless their state is 5. FailedCallViewHolder is checked before
		// this holder in CallRouter, so an outgoing call with a positive error code goes there
		// instead.
		return call.isOutgoing() && call.getState() != 5;
	}

}
