/*
 * Hangs up the given call through the failed-call holder's SIP account when the close button is
 * tapped; any exception is caught and only logged.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class CloseCallClickListener implements View.OnClickListener {

	final FailedCallViewHolder holder;
	final SipCall call;

	CloseCallClickListener(FailedCallViewHolder holder, SipCall call) {
		this.holder = holder;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			this.holder.getSipAccount().hangup(call);
		} catch (Exception e) {
			Logger.error("ContentViewCallsList error closing call: " + e);
		}
	}

}
