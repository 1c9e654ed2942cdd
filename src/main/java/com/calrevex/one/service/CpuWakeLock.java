/*
 * Keeps the CPU awake for a bounded time. acquireFor takes a partial wake lock and schedules a
 * one-shot Timer to release it after the given delay. Each acquire cancels any earlier timer, so
 * the latest call sets the release time. When the timer fires, CpuWakeLockReleaseTask calls
 * onReleaseTimerFired, which ignores any task that is not the current one. release drops every
 * hold on the lock, forgets the lock object and cancels the timer, and the public entry points
 * synchronize on the instance.
 */
package com.calrevex.one.service;

import android.content.Context;
import android.os.PowerManager;

import com.voipswitch.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class CpuWakeLock {
	private PowerManager.WakeLock wakeLock;
	private Context context;
	/**
	 * Identity of the currently scheduled task; onReleaseTimerFired compares against it to reject
	 * stale tasks.
	 */
	private TimerTask releaseTask;
	private Timer releaseTimer;
	
	public CpuWakeLock(Context context) {
		this.context = context;
	}
	
	public synchronized void acquireFor(long milliseconds) {
		Logger.verbose(String.format("CpuWakeLock acquiring for %d ms...", milliseconds));
		try {
			initWakeLock();
			// The wake lock is reference counted by default, so two acquireFor calls add two
			// holds, which is why release loops until none is held.
			wakeLock.acquire();
			Logger.debug("CpuWakeLock acquired");
			this.scheduleRelease(milliseconds);
		} catch (Exception e) {
			Logger.warn("CpuWakeLock error acquiring wake lock: " + e);
		}
	}
	
	private synchronized void scheduleRelease(long milliseconds) {
		// Replaces any pending release, so acquireFor(5000) followed a second later by
		// acquireFor(1000) releases after 1000 ms from the second call.
		this.cancelReleaseTimer();
		Logger.verbose("CpuWakeLock scheduling relase timer...");
		// A fresh Timer is created each time because a cancelled Timer cannot accept new tasks.
		this.releaseTimer = new Timer();
		this.releaseTask = new CpuWakeLockReleaseTask(this);
		try {
			this.releaseTimer.schedule(this.releaseTask, milliseconds);
			Logger.debug(String.format("CpuWakeLock relase timer scheduled for %d ms", milliseconds));
		} catch (Exception e) {
			Logger.warn("CpuWakeLock release timer schedule error: " + e);
			// On a scheduling failure the lock stays held with no timer, until release is called
			// explicitly.
			this.clearTimer();
		}
	}
	
	private synchronized void cancelReleaseTimer() {
		Logger.verbose("CpuWakeLock cancelling relase timer");
		if (this.releaseTimer != null) {
			try {
				this.releaseTimer.cancel();
				Logger.debug("CpuWakeLock relase timer cancelled");	
			} catch (Exception e) {
				Logger.warn("CpuWakeLock relase timer cancel error: " + e);
			}
			this.clearTimer();
		} else {
			Logger.verbose("CpuWakeLock no relase timer scheduled");	
		}
	}	
	
	private void clearTimer() {
		this.releaseTimer = null;
		this.releaseTask = null;
	}
	
	synchronized void onReleaseTimerFired(TimerTask timer) {
		// A task from a replaced timer that had already started running no longer matches
		// releaseTask and does nothing.
		if (timer == this.releaseTask) {
			Logger.verbose("CpuWakeLock relase timer launched");
			this.clearTimer();
			this.release();
		}		
	}
	
	private void initWakeLock() {
		if (this.wakeLock == null) {
			Logger.verbose("CpuWakeLock initializing");
			PowerManager powerManager = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
			this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Vippie");
		}
	}
	
	private void clearWakeLockIfUnheld() {
		// The reference is dropped only once no hold remains, so the next acquireFor builds a
		// fresh lock through initWakeLock.
		if (!this.wakeLock.isHeld()) {
			this.wakeLock = null;
		}		
	}
	
	public synchronized void release() {
		Logger.verbose("CpuWakeLock: releasing wake lock until ref count is zero");
		if (this.wakeLock != null) {
			try {
				while (this.wakeLock.isHeld()) {
					this.wakeLock.release();
				}
				Logger.info("CpuWakeLock: wake lock released");
			} catch (Exception e) {
				Logger.warn("CpuWakeLock error releasing wake lock: " + e);
			}
			this.clearWakeLockIfUnheld();
			// Cancelling here also covers a release triggered by the timer itself, where the timer
			// fields were already cleared.
			this.cancelReleaseTimer();
		} else {
			Logger.verbose("CpuWakeLock: no wake lock");
		}
	}

}
