/*
 * Applies quality messages on the looper of the thread that created it, which lets the polling
 * QualityMonitor update the indicator view from its own thread.
 */
package com.calrevex.one.dialer.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the quality indicator while the call reports its quality, with the report as the
 * indicator's description, and hides it when no report comes.
 */
class QualityHandler extends Handler {

	final CallQualityContent content;

	QualityHandler(CallQualityContent content) {
		this.content = content;
	}

	@Override
	public void handleMessage(Message msg) {
		// Without an indicator view, messages are dropped.
		if (content.qualityIndicator == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			content.qualityIndicator.setContentDescription((String) msg.obj);
			content.qualityIndicator.setVisibility(View.VISIBLE);
			break;
		case 1:
			// INVISIBLE keeps the indicator's space, so the row does not shift when reports stop.
			content.qualityIndicator.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
