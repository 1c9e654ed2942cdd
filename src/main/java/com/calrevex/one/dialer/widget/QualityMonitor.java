/*
 * Polls call quality: run blocks in a loop until its thread is interrupted, each pass requesting a
 * report with this object as callback, and the callbacks post every answer as a message to the
 * widget's handler.
 */
package com.calrevex.one.dialer.widget;

import com.calrevex.one.sip.PjSipCall;
import com.voipswitch.media.audio.quality.QualityInfoCallback;
import com.voipswitch.sip.SipCall;

/**
 * Asks the call for its quality report every two seconds until interrupted, and hands each answer
 * to the widget's handler: what 0 with the report, what 1 when none came.
 */
class QualityMonitor implements Runnable, QualityInfoCallback {

	final CallQualityContent content;
	private final SipCall call;

	QualityMonitor(CallQualityContent content, SipCall call) {
		this.content = content;
		this.call = call;
	}

	@Override
	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				((PjSipCall) call).retrieveQuality(this);
				// An interrupt during the sleep throws and leaves the loop; an interrupt between
				// passes is caught by the loop condition.
				Thread.sleep(2000);
			}
		} catch (InterruptedException e) {
			// stopMonitor ends the loop
		}
	}

	@Override
	public void onQualityInfo(String quality) {
		content.handler.obtainMessage(0, quality).sendToTarget();
	}

	@Override
	public void onFailure() {
		content.handler.sendEmptyMessage(1);
	}
}
