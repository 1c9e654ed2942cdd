/*
 * Turns a what-0 message, the delayed timeout queued by ResetTimeoutRunnable, into a
 * dismissProgress call on the owning helper; any other code is ignored.
 */
package com.calrevex.one.util;

import android.os.Handler;
import android.os.Message;

class ProgressDialogHandler extends Handler
{
	final ProgressDialogHelper owner;

	ProgressDialogHandler(ProgressDialogHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			owner.dismissProgress();
			break;
		}
	};
}
