/*
 * Click listener that calls its SIP URI with makeCall's flag set to true, then closes its dialog.
 * A SipException is only logged and does not stop the dismissal.
 */
package com.calrevex.one;

import android.app.Dialog;
import android.view.View;

import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

final class SipUriEnableListener implements View.OnClickListener {
	final SipUri uri;
	final Dialog dialog;

	SipUriEnableListener(SipUri uri, Dialog dialog) {
		this.uri = uri;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			VippieApplication.getSipManager().getCallsManager().makeCall(uri, true);
		} catch (SipException e) {
			Logger.info(e);
		}
		dialog.dismiss();
	}
}
