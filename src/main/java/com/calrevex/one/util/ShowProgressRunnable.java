/*
 * Shows a cancelable please-wait dialog for the owner's activity unless the activity is finishing
 * or a dialog is already showing. It then always clears any pending what-0 timeout, so an earlier
 * delayDismiss cannot close the dialog just shown.
 */
package com.calrevex.one.util;

import android.app.ProgressDialog;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

class ShowProgressRunnable implements Runnable
{
	final ProgressDialogHelper owner;
	
	ShowProgressRunnable(ProgressDialogHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() 
	{
		if (!owner.activity.isFinishing()) {
			if (owner.progressDialog == null || !owner.progressDialog.isShowing())
			{
				Logger.debug("xxx mProgressDialog show");
				// Replaces the owner's dialog reference, which DismissProgressRunnable later reads
				// to dismiss this dialog.
				owner.progressDialog = ProgressDialog.show(owner.activity, "", owner.activity.getString(R.string.please_wait));
				owner.progressDialog.setCancelable(true);
				owner.progressDialog.setCanceledOnTouchOutside(true);
			}
		}
		owner.handler.removeMessages(0);
	}
}
