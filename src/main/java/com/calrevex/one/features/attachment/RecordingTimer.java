/*
 * Runnable whose only work is calling the recording activity's updateTimer; whoever posts it
 * decides when and how often it runs.
 */
package com.calrevex.one.features.attachment;

/**
 * The once-a-second tick of the recording screen's timer.
 */
class RecordingTimer implements Runnable {

	private final AudioRecordActivity activity;

	RecordingTimer(AudioRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateTimer();
	}
}
