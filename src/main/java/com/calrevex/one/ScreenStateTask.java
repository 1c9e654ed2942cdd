/*
 * Runs on the executor. Screen-off marks the screen off and user-present (unlock) marks it on,
 * each followed by a foreground recomputation; other actions do nothing.
 */
package com.calrevex.one;

import android.content.Intent;

class ScreenStateTask implements Runnable {
	final ScreenStateReceiver receiver;
	final Intent intent;

	ScreenStateTask(ScreenStateReceiver receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run() {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			VippieApplication.screenOn = false;
			VippieApplication.updateForeground();
		}

		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			VippieApplication.screenOn = true;
			VippieApplication.updateForeground();
		}
	}
}
