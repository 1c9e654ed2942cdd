/*
 * Immutable pair that a loader thread hands through the handler to setLoadResult: the records and
 * their duration total, both taken from the same load.
 */
package com.calrevex.one.callslog;

import com.voipswitch.calllog.CallRecord;

/**
 * What one load of the calls log found: the entries and the seconds spent in them.
 */
class LoadResult
{
	private final CallRecord[] entries;
	private final long totalDuration;

	LoadResult(CallRecord[] entries, long totalDuration)
	{
		this.entries = entries;
		this.totalDuration = totalDuration;
	}

	CallRecord[] getEntries()
	{
		return entries;
	}

	long getTotalDuration()
	{
		return totalDuration;
	}
}
