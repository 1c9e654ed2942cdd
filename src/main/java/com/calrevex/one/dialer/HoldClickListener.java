/*
 * Toggles hold on the active call. It reads isOnHold and asks callManager to set the opposite
 * state; with no active call nothing happens, and any exception is logged.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.voipswitch.sip.SipCall;
import com.voipswitch.util.Logger;

class HoldClickListener implements View.OnClickListener {

	final ContentViewActiveCall contentView;

	HoldClickListener(final ContentViewActiveCall contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onClick(final View v) {

		final SipCall call = contentView.getActiveCall();
		if (call != null) {
			final boolean onHold = call.isOnHold();
			try {
                contentView.callManager.setHold(call, !onHold);
			} catch (final Exception e) {
				Logger.error("ContentViewActiveCall error call hold: " + e);
			}
		}
	}
}
