/*
 * Supplies a single end button and accepts every call, so as the last holder in CallRouter it is
 * shown whenever no earlier holder matched. Each call change rebinds the button to a
 * RetryCallClickListener, which hangs up that call.
 */
package com.calrevex.one.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.calrevex.one.R;
import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;

class OutgoingCallViewHolder extends ActiveCallView {
	private ImageButton endButton;
	private View callView;

	public OutgoingCallViewHolder(View callView, SipAccount sipAccount, SipAudioManager sipAudioManager) {
		super(sipAccount, sipAudioManager);
		this.callView = callView;
	}

	@Override
	protected View[] createViews() {
		View parentView = this.callView;

		// Shares the end button id with ActiveCallViewHolder, so both holders bind the same button
		// in a row.
		endButton = (ImageButton) parentView.findViewById(R.id.call_outgoing_end);

		View[] views = { endButton };
		return views;
	}

	@Override
	protected void onCallChanged(SipCall call) {
		endButton.setOnClickListener(new RetryCallClickListener(this, call));
	}

	@Override
	protected boolean isCallShown(SipCall call) {
		return true;
	}

}
