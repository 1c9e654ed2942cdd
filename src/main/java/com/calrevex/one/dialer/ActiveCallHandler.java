/*
 * Delays or cancels show/hide changes for the active-call screen on this handler's looper.
 * sendShowDelayed turns the boolean into View.VISIBLE or View.GONE in arg1, handleMessage turns it
 * back into a boolean for handleUserVisibilityChange, and cancelPending drops queued changes.
 */
package com.calrevex.one.dialer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ActiveCallHandler extends Handler {

	static final int MSG_SHOW = 1;

	final ContentViewActiveCall contentView;

	ActiveCallHandler(final ContentViewActiveCall contentView) {
		this.contentView = contentView;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case MSG_SHOW:
				// Example: sendShowDelayed(false, 3000) queues arg1 = View.GONE, so 3000 ms later
				// this passes false.
				contentView.handleUserVisibilityChange(msg.arg1 == View.VISIBLE);
				break;
		}
	}

	public void sendShowDelayed(final boolean show, final long delay) {
		sendMessageDelayed(obtainMessage(MSG_SHOW, show ? View.VISIBLE : View.GONE, 0), delay);
	}

	public void cancelPending() {
		// Only MSG_SHOW messages that have not yet been delivered are removed.
		removeMessages(MSG_SHOW);
	}
}
