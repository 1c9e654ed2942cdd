/*
 * The OK button of the total-duration dialog; it only closes the dialog.
 */
package com.calrevex.one.callslog;

import android.content.DialogInterface;

class TotalDurationListener implements android.content.DialogInterface.OnClickListener
{
	final CallsLogActivity activity;

	TotalDurationListener(CallsLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
