/*
 * Click handler that reports a free video call choice to the dialog's callListener and then
 * dismisses the dialog.
 */
package com.calrevex.one.dialer;

import android.view.View;

/** Order video call */
class FreeVideoClickListener implements View.OnClickListener {
	final SearchingDialog dialog;

	FreeVideoClickListener(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.callListener.onFreeVideoCall();
		dialog.dismiss();
	}
}
