/*
 * Answers the given call without video, passing false as the second argument where
 * AcceptVideoClickListener passes true; any exception thrown by answer is caught and only logged.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class AcceptCallClickListener implements View.OnClickListener {

	final IncomingCallViewHolder holder;
	final SipCall call;

	AcceptCallClickListener(IncomingCallViewHolder holder, SipCall call) {
		this.holder = holder;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			holder.getSipAccount().answer(this.call, false);
		} catch (Exception e) {
			Logger.error("ContentViewCallsList error accepting call: " + e);
		}
	}

}
