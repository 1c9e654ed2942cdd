/*
 * Supplies accept, accept-with-video and reject buttons for any incoming call. This holder is
 * checked first in CallRouter, so every incoming call lands here. Each call change rebinds the
 * three buttons to listeners holding that call. The video button is visible only for video calls.
 */
package com.calrevex.one.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.calrevex.one.R;
import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;

class IncomingCallViewHolder extends ActiveCallView {
	private ImageButton acceptButton;
	private ImageButton acceptVideoButton;
	private ImageButton rejectButton;
	private View callView;

	public IncomingCallViewHolder(View callView, SipAccount sipAccount, SipAudioManager sipAudioManager) {
		super(sipAccount, sipAudioManager);
		this.callView = callView;
	}

	@Override
	protected View[] createViews() {
		View parentView = this.callView;

		acceptButton = (ImageButton) parentView.findViewById(R.id.call_incoming_accept);
		acceptVideoButton = (ImageButton) parentView.findViewById(R.id.call_incoming_accept_video);
		rejectButton = (ImageButton) parentView.findViewById(R.id.call_incoming_reject);

		View[] views = { acceptButton, acceptVideoButton, rejectButton };
		return views;
	}

	@Override
	protected void onCallChanged(SipCall call) {
		acceptButton.setOnClickListener(new AcceptCallClickListener(this, call));

		// INVISIBLE keeps the button's layout space. The button's listener is still set, but an
		// invisible view receives no taps.
		final int visibility = (call.isVideo()) ? View.VISIBLE : View.INVISIBLE;
		acceptVideoButton.setVisibility(visibility);
		acceptVideoButton.setOnClickListener(new AcceptVideoClickListener(this, call));

		rejectButton.setOnClickListener(new RejectCallClickListener(this, call));
	}

	@Override
	protected boolean isCallShown(SipCall call) {
		return call.isIncoming();
	}

}
