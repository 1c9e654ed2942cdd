/*
 * Close button handler that only dismisses the dialog and tells callListener nothing.
 */
package com.calrevex.one.dialer;

import android.view.View;

/** Close dialog button */
class SearchCloseClickListener implements View.OnClickListener {
	final SearchingDialog dialog;

	SearchCloseClickListener(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
