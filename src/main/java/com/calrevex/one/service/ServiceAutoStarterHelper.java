/*
 * Receiver that forwards every broadcast it receives to ServiceAutoStarter.restartIfRegistered,
 * which decides whether registration starts.
 */
package com.calrevex.one.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceAutoStarterHelper extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		ServiceAutoStarter.restartIfRegistered(context);
	}
}
