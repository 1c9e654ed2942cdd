/*
 * Answers the given call with video, passing true as the second argument where
 * AcceptCallClickListener passes false; any exception thrown by answer is caught and only logged.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class AcceptVideoClickListener implements View.OnClickListener {

	final IncomingCallViewHolder holder;
	final SipCall call;

	AcceptVideoClickListener(IncomingCallViewHolder holder, SipCall call) {
		this.holder = holder;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			holder.getSipAccount().answer(this.call, true);
		} catch (Exception e) {
			Logger.error("ContentViewCallsList error accepting video call: " + e);
		}
	}

}
