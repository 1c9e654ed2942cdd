/*
 * Redials a failed call by hanging up the old call and then placing a new call to the same remote
 * URI with the same video setting. If hangup throws, no new call is made and the error is logged.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class RedialClickListener implements View.OnClickListener {
	final FailedCallViewHolder holder;
	final SipCall call;

	RedialClickListener(FailedCallViewHolder holder, SipCall call) {
		this.holder = holder;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			this.holder.getSipAccount().hangup(call);
			this.holder.getSipAccount().makeCall(call.getRemoteUri(), call.isVideo());
		} catch (Exception e) {
			Logger.error("ContentViewCallsList error retrying call: " + e);
		}
	}

}
