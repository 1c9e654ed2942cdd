/*
 * Shared by three buttons in SearchingDialog; each reports a paid call to callListener, then
 * dismisses.
 */
package com.calrevex.one.dialer;

import android.view.View;

/** Order paid call */
class PaidCallClickListener implements View.OnClickListener {
	final SearchingDialog dialog;

	PaidCallClickListener(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.callListener.onPaidCall();
		dialog.dismiss();
	}
}
