/*
 * Hangs up the bound call through the active-call holder's SIP account when the end button is
 * tapped; any exception is caught and only logged.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class EndCallClickListener implements View.OnClickListener {

	final ActiveCallViewHolder holder;
	final SipCall call;

	EndCallClickListener(ActiveCallViewHolder holder, SipCall call) {
		this.holder = holder;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			this.holder.getSipAccount().hangup(call);
		} catch (Exception e) {
			Logger.error("ContentViewCallsList error ending call: " + e);
		}
	}

}
