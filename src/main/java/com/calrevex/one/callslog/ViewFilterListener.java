/*
 * Turns a view dialog choice into the same view type, 0 to 3; any other position changes nothing.
 * The dialog closes either way, and the filter buttons are not updated here.
 */
package com.calrevex.one.callslog;

import android.content.DialogInterface;

class ViewFilterListener implements android.content.DialogInterface.OnClickListener
{
	final CallsLogActivity activity;

	ViewFilterListener(CallsLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int item)
	{
		switch (item)
		{
		case 0:
			activity.setViewType(0, false, true);
			break;
		case 1:
			activity.setViewType(1, false, true);
			break;
		case 2:
			activity.setViewType(2, false, true);
			break;
		case 3:
			activity.setViewType(3, false, true);
			break;
		}
		dialog.cancel();
	}
}
