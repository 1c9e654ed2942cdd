/*
 * The yes button of the delete-all confirmation clears the current view's records first, so the
 * non-forced reload that follows reads the already cleared store.
 */
package com.calrevex.one.callslog;

import android.content.DialogInterface;

class DeleteAllConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final CallsLogActivity activity;

	DeleteAllConfirmListener(CallsLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		activity.deleteLog();
		activity.reload(false);
	}
}
