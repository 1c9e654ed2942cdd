/*
 * Calls requestReload() on the conversation screen when a touch falls outside the window.
 */
package com.calrevex.one.messages;

import android.view.MotionEvent;
import android.view.View;

class MessagesTouchListener implements View.OnTouchListener {
	final MessagesActivity activity;

	MessagesTouchListener(MessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if(action == MotionEvent.ACTION_OUTSIDE) {
			activity.requestReload();
		}
		// Returning false leaves the touch unconsumed, so normal handling of the event continues.
		return false;
	}
}
