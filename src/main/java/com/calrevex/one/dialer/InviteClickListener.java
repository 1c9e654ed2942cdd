/*
 * Invite button handler: it notifies the dialog's callListener through onInvite, then dismisses
 * the dialog.
 */
package com.calrevex.one.dialer;

import android.view.View;

/** Catch click on invite link */
class InviteClickListener implements View.OnClickListener {
	final SearchingDialog dialog;

	InviteClickListener(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.callListener.onInvite();
		dialog.dismiss();
	}
}
