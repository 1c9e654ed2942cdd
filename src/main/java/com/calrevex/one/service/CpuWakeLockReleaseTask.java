/*
 * Timer task that hands itself back to its CpuWakeLock, which checks its identity before
 * releasing.
 */
package com.calrevex.one.service;

import java.util.TimerTask;

class CpuWakeLockReleaseTask extends TimerTask {
	final CpuWakeLock cpuWakeLock;

	CpuWakeLockReleaseTask(CpuWakeLock cpuWakeLock) {
		this.cpuWakeLock = cpuWakeLock;
	}

	@Override
	public void run() {
		this.cpuWakeLock.onReleaseTimerFired(this);
	}	
}
