/*
 * Rejects an incoming call by hanging it up through the holder's SIP account when the reject
 * button is tapped; any exception is caught and only logged.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class RejectCallClickListener implements View.OnClickListener {
	final IncomingCallViewHolder holder;
	final SipCall call;

	RejectCallClickListener(IncomingCallViewHolder holder, SipCall call) {
		this.holder = holder;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			this.holder.getSipAccount().hangup(this.call);
		} catch (Exception e) {
			Logger.error("ContentViewCallsList error accepting call: " + e);
		}
	}

}
