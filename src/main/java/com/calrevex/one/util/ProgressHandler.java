/*
 * Supplies the log-send progress dialog to GlobalDialog and lets LogCollector dismiss it. The
 * dialog is built once as indeterminate and cancelable, and cancelling it reaches
 * LogCollector.cancelSend through CancelListener.
 */
package com.calrevex.one.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

class ProgressHandler implements DialogFactory {
	
	final LogCollector collector;

	/** The progress dialog. */
	private ProgressDialog dialog;
	
	ProgressHandler(LogCollector logCollector) {
		super();
		this.collector = logCollector;
	}

	@Override
	public Dialog createDialog(Context context) {
		// The dialog is created on the first request and reused afterwards, so one handler always
		// returns the same dialog.
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setIndeterminate(true);
			dialog.setMessage(context.getString(R.string.log_progres_message));
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new CancelListener(this));
		}
		
		return dialog;
	}
	
	public void dismissDialog() {
		if(dialog != null) {
			try
			{
				// A failed dismiss is only logged.
				dialog.dismiss();
			}
			catch (Exception e)
			{
				Logger.warning("Dismissing log progress dialog failed");
			}
		}
	}

	@Override
	public DialogInterface.OnDismissListener getOnDismissListener() {
		return null;
	}


}
