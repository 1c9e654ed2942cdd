/*
 * Moves each screen broadcast onto VippieApplication's executor as a ScreenStateTask; exceptions
 * from submitting are ignored.
 */
package com.calrevex.one;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			VippieApplication.executor.execute(new ScreenStateTask(this, intent));
		} catch (Exception exc) {
		}
	}
}
