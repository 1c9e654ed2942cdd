/*
 * Receives the registration alarm broadcast for a RegistrationScheduler and hands its
 * force_unregister extra to the scheduler's notifyListener. The scheduler registers this receiver
 * before setting each alarm and unregisters it when the alarm fires or is cancelled. Failures in
 * either step are logged as warnings rather than thrown, so unregistering twice only logs.
 */
package com.calrevex.one.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.voipswitch.util.Logger;

/**
 * listener for the registration alarm broadcast
 */
class RegistrationReceiver extends BroadcastReceiver
{
	final RegistrationScheduler scheduler;
	
	RegistrationReceiver(RegistrationScheduler scheduler)
	{
		this.scheduler = scheduler;
	}
	
	final void registerReceiver()
	{
		try
		{
			IntentFilter intentFilter = new IntentFilter(RegistrationScheduler.registrationAlarmAction);
			// Registers the scheduler's receiver field, which is this same instance, filtered to
			// the scheduler's alarm action.
			scheduler.context.registerReceiver(scheduler.receiver, intentFilter);
		}
		catch (Exception e)
		{
			Logger.warn("RegistrationScheduler registering receiver error: " + e);
		}
	}

	final void unregisterReceiver()
	{
		try
		{
			scheduler.context.unregisterReceiver(scheduler.receiver);
		}
		catch (Exception e)
		{
			Logger.warn("RegistrationScheduler unregistering receiver error: " + e);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Defaults to false when the broadcast carries no such extra.
		boolean forceUnregister = intent.getBooleanExtra("force_unregister", false);
		scheduler.notifyListener(forceUnregister);
	}
}
