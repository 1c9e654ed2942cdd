/*
 * Click listener that calls its SIP URI with makeCall's flag set to false, then dismisses its
 * dialog. A SipException is logged and the dialog still closes.
 */
package com.calrevex.one;

import android.app.Dialog;
import android.view.View;

import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

final class SipUriDisableListener implements View.OnClickListener {
	final Dialog dialog;
	final SipUri uri;
	
	SipUriDisableListener(SipUri uri, Dialog dialog) {
		this.uri = uri;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			VippieApplication.getSipManager().getCallsManager().makeCall(uri, false);
		} catch (SipException e) {
			Logger.info(e);
		}
		dialog.dismiss();
	}
}
