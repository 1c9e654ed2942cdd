/*
 * Click handler for the dialog's call-through button. It passes the dialog's context and its
 * already stripped number to placeCallThrough, then closes the dialog.
 */
package com.calrevex.one.dialer;

import android.view.View;

import com.calrevex.one.settings.CallthroughActivity;

/** Place the call through call-through */
class CallthroughThruClickListener implements View.OnClickListener {
	final CallModeDialog dialog;

	CallthroughThruClickListener(CallModeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CallthroughActivity.placeCallThrough(dialog.getContext(), dialog.number);
		dialog.dismiss();
	}
}
