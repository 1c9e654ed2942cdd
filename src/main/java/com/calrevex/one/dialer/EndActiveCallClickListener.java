/*
 * Hang-up click handler: reads the active call from the in-call view at click time and asks that
 * view's sipService to end it.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

/**
 * Hangs up the in-call screen's active call.
 */
class EndActiveCallClickListener implements View.OnClickListener {

	final ContentViewActiveCall contentView;

	EndActiveCallClickListener(ContentViewActiveCall contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onClick(View v) {
		SipCall call = contentView.getActiveCall();
		// With no active call the click does nothing, and a hangup failure is only logged.
		if (call != null) {
			try {
				contentView.sipService.hangup(call);
			} catch (Exception e) {
				Logger.error("ContentViewActiveCall error ending call: " + e);
			}
		}
	}
}
