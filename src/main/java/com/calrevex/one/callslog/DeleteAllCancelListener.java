/*
 * The no button of the delete-all confirmation; it only cancels the dialog and leaves the log
 * unchanged.
 */
package com.calrevex.one.callslog;

import android.content.DialogInterface;

class DeleteAllCancelListener implements android.content.DialogInterface.OnClickListener
{
	final CallsLogActivity activity;

	DeleteAllCancelListener(CallsLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
