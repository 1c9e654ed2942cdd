/*
 * Click handler for the dialog's VoIP button. It places a SIP call to the dialog's number through
 * CallthroughActivity, then closes the dialog.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.calrevex.one.settings.CallthroughActivity;

/** Place the call over VoIP */
class CallthroughVoipClickListener implements View.OnClickListener {
	final CallModeDialog dialog;

	CallthroughVoipClickListener(CallModeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CallthroughActivity.placeSipCall(dialog.getContext(), dialog.number);
		dialog.dismiss();
	}
}
