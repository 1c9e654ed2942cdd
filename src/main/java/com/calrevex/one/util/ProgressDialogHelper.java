/*
 * Shows and dismisses a please-wait dialog by posting runnables to a handler bound to the
 * constructing thread's looper. delayDismiss restarts a one-second timeout whose what-0 message
 * triggers dismissal.
 */
package com.calrevex.one.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

public class ProgressDialogHelper
{
	ProgressDialog progressDialog;
	
	Activity activity;
	
	/**
	 * The handler is created during construction, so the helper must be built on a thread that has
	 * a looper, normally the UI thread.
	 */
	Handler handler = new ProgressDialogHandler(this);
	
	public ProgressDialogHelper(Activity activity)
	{
		this.activity = activity;
	}
	
	public synchronized void showProgress()
	{
		handler.post(new ShowProgressRunnable(this));
	}
	
	public synchronized void delayDismiss()
	{
		handler.post(new ResetTimeoutRunnable(this));
	}
	
	public synchronized void dismissProgress()
	{
		handler.post(new DismissProgressRunnable(this));
	}
}
