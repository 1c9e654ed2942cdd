/*
 * Hangs up the bound call through the outgoing holder's SIP account when the end button is tapped;
 * any exception is caught and only logged.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class RetryCallClickListener implements View.OnClickListener {
	final OutgoingCallViewHolder holder;
	final SipCall call;

	RetryCallClickListener(OutgoingCallViewHolder holder, SipCall call) {
		this.holder = holder;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			this.holder.getSipAccount().hangup(this.call);
		} catch (Exception e) {
			Logger.error("ContentViewCallsList error retrying call: " + e);
		}
	}

}
