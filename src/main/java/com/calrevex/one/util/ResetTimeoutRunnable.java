/*
 * Restarts the dismissal timeout: it drops any queued what-0 message and queues a new one one
 * second later, so repeated calls keep pushing dismissal back.
 */
package com.calrevex.one.util;

class ResetTimeoutRunnable implements Runnable

{
	final ProgressDialogHelper owner;
	
	ResetTimeoutRunnable(ProgressDialogHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.handler.removeMessages(0);
		owner.handler.sendEmptyMessageDelayed(0, 1000);
	}
}
