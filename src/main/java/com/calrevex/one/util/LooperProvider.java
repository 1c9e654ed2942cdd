/*
 * Starts one LooperThread on the first getLooper call and returns its Looper from then on.
 * getThread returns null until that first call.
 */
package com.calrevex.one.util;

import android.os.Looper;

public class LooperProvider {
	
	LooperThread looperThread;

	public LooperProvider() {
		super();
	}

	public synchronized Looper getLooper()
	{
		if (looperThread == null)
		{
			looperThread = new LooperThread();
			looperThread.start();
		}
		return looperThread.getLooper();
	}

	public Thread getThread()
	{
		return looperThread;
	}

}
