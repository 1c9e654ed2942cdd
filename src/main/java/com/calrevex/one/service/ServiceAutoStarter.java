/*
 * Broadcast receiver that answers any broadcast it receives by setting a wake-up alarm to send the
 * com.calrevex.one.startDialer broadcast about three seconds later. The static restartIfRegistered
 * starts registration, flagged as started on boot, only when service auto start is enabled and
 * both registration checks pass.
 */
package com.calrevex.one.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

public class ServiceAutoStarter extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		scheduleRestart(context);
	}

	protected void scheduleRestart(Context context) {
		// The same request code, intent action and flags return the same PendingIntent, so a
		// second call replaces the pending alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 
				0,
				new Intent("com.calrevex.one.startDialer"), 
				0);
		// Wall-clock time plus 3000 ms; RTC_WAKEUP wakes the device if it is asleep when the alarm
		// is due.
		long futureTime = System.currentTimeMillis() + 3000;
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				futureTime,
				pendingIntent);		
	}

	public static void restartIfRegistered(Context context){
        Logger.info("ServiceAutoStarter.onReceive()");
        // All three conditions must hold; if any one fails, nothing is started and only a log line
        // is written.
        if (VippieApplication.getSettings().isServiceAutoStart() && VippieApplication.isRegisterPossible() && VippieApplication.isAutoRegisterPossible()) {
            Logger.info("Register triggered after phone boot");
            VippieApplication.setStartedOnBoot(true);
            VippieApplication.startRegistration();
        } else {
            Logger.info("ServiceAutoStarter - Service service start skipped");
        }
	}	
}
