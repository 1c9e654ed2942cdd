/*
 * Click handler that reports a free audio call choice to the dialog's callListener and then
 * dismisses the dialog.
 */
package com.calrevex.one.dialer;

import android.view.View;

/** Order free audio call */
class FreeAudioClickListener implements View.OnClickListener {
	final SearchingDialog dialog;

	FreeAudioClickListener(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.callListener.onFreeAudioCall();
		dialog.dismiss();
	}
}
