/*
 * Supplies redial and close buttons for an outgoing call with a positive error code. createViews
 * finds both buttons in the row. Each call change rebinds them to listeners holding that call:
 * redial hangs up the call and then dials the same remote URI again, and close only hangs up.
 */
package com.calrevex.one.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.calrevex.one.R;
import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;

class FailedCallViewHolder extends ActiveCallView {
	private ImageButton acceptButton;
	private ImageButton closeButton;
	private View callView;

	public FailedCallViewHolder(View callView, SipAccount sipAccount, SipAudioManager sipAudioManager) {
		super(sipAccount, sipAudioManager);
		this.callView = callView;
	}

	@Override
	protected View[] createViews() {
		View parentView = this.callView;

		// The incoming accept button id is reused here as the redial button within the row.
		acceptButton = (ImageButton) parentView.findViewById(R.id.call_incoming_accept);
		closeButton = (ImageButton) parentView.findViewById(R.id.call_outgoing_close);

		View[] views = { acceptButton, closeButton };
		return views;
	}

	@Override
	protected void onCallChanged(SipCall call) {
		acceptButton.setOnClickListener(new RedialClickListener(this, call));
		closeButton.setOnClickListener(new CloseCallClickListener(this, call));
	}

	@Override
	protected boolean isCallShown(SipCall call) {
		return call.isOutgoing() && call.getErrorCode() > 0;
	}

}
