/*
 * Connects the in-call dialpad to the call. When a text change reports digits as 0, the last
 * character of the text is sent as DTMF on the active call; hiding the dialpad switches the screen
 * back from the dialpad. The other callbacks do nothing.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.dialer.widget.DialpadCallback;
import com.calrevex.one.features.ratecheck.RateInfo;
import com.voipswitch.sip.SipException;
import com.voipswitch.util.Logger;

class DialpadKeyListener implements DialpadCallback {

	final ContentViewActiveCall contentView;

	DialpadKeyListener(final ContentViewActiveCall contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
		contentView.switchToDialpad(false);
	}

	@Override
	public void onDigit(final int digit) {
	}

	@Override
	public void onText(final String text, final int digits) {
		// Tones are sent only when digits is 0. Example: text "12#" sends "#".
		if (digits == 0) {
			try {
				final int len = text.length();
                // Only a SipException from sendDtmf is caught and logged.
                contentView.callManager.sendDtmf(contentView.getActiveCall(), text.substring(len - 1, len));
			} catch (final SipException e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	public void onSelected(final RateInfo rateInfo) {
	}
}
