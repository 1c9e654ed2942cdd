/*
 * Runnable executed on its own thread for each load request; each task holds the previous loader
 * thread, so the loads form a chain. It queries CallsLog for the entries and the duration total of
 * one type and number, and posts them to the activity handler as message 1 wrapped in a
 * LoadResult.
 */
package com.calrevex.one.callslog;

import com.voipswitch.util.Logger;

/**
 * Loads the calls of one view of the log (0 all, 1 incoming, 2 outgoing, 3 missed) and hands the
 * result to the activity's handler. It first waits for the loader before it, so results arrive in
 * the order the loads were asked for; a forced reload stops that loader instead.
 */
class LoadEntriesTask implements Runnable
{
	final CallsLogActivity activity;
	private final int viewType;
	private final boolean reload;
	private final Thread previous;

	LoadEntriesTask(CallsLogActivity activity, int viewType, boolean reload, Thread previous)
	{
		this.activity = activity;
		this.viewType = viewType;
		this.reload = reload;
		this.previous = previous;
	}

	@Override
	public void run()
	{
		if (previous != null)
		{
			if (reload)
			{
				// The interrupt makes the previous loader skip sending its result; join still
				// waits for that loader to finish.
				previous.interrupt();
			}
			try
			{
				previous.join();
			}
			catch (InterruptedException e)
			{
				Logger.debug("CallsLog loader interrupted");
				return;
			}
		}
		CallsLog log = CallsLog.getInstance();
		// View 0 becomes type -1, which CallsLog treats as all types; views 1 to 3 map to types 0
		// to 2.
		int type = viewType - 1;
		LoadResult result = new LoadResult(log.getEntries(type, activity.number), log.getTotalDuration(type, activity.number));
		// A load that a newer forced reload interrupted drops its result, so that stale entries
		// are not sent.
		if (!Thread.currentThread().isInterrupted())
		{
			activity.handler.sendMessage(activity.handler.obtainMessage(1, result));
		}
	}
}
