/*
 * Closes the owner's progress dialog if it is showing. It first removes any queued what-0 timeout
 * message from the owner's handler so that message cannot trigger another dismissal; an exception
 * from dismiss is logged.
 */
package com.calrevex.one.util;

import com.voipswitch.util.Logger;

class DismissProgressRunnable implements Runnable
{
	final ProgressDialogHelper owner;
	
	DismissProgressRunnable(ProgressDialogHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
		{
			owner.handler.removeMessages(0);
			Logger.debug("xxx mProgressDialog shuting down" );
			try
			{
				owner.progressDialog.dismiss();
			}
			catch (Exception e)
			{
				Logger.error("Dupnelo cos w dissmiss" , e);
			}
		}
	}
}
