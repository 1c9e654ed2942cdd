/*
 * Measures wall-clock time between start and stop and logs it under a tag. log reports the
 * duration from the last stop, or 0 if stop never ran.
 */
package com.calrevex.one.util;

import com.voipswitch.util.Logger;

public class StopWatch {

	private String tag;
	private long durationMs;
	private long startTime;
	private long endTime;

	public StopWatch(String tag) {
		this.tag = tag;
	}

	public StopWatch start() {
		startTime = System.currentTimeMillis();
		return this;
	}

	public StopWatch stop() {
		endTime = System.currentTimeMillis();
		// currentTimeMillis follows the system clock, so a clock change between the two calls
		// distorts the result and can make it negative.
		durationMs = endTime - startTime;
		return this;
	}

	public void log() {
		Logger.info(tag + " duration: " + durationMs + " ms");
	}

}
