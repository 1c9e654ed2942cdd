package com.calrevex.one.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Logger;

import java.util.Calendar;

/**
 * Keeps at most one registration alarm and forwards its firing to a single listener. The receiver
 * stays registered only while an alarm is pending.
 */
public class RegistrationScheduler
{
	static final String registrationAlarmAction = RegistrationScheduler.class.getName();

	final RegistrationReceiver receiver = new RegistrationReceiver(this);

	Context context;
	/**
	 * listener for alarm
	 */
	private RegistrationTimerListener listener;

	/**
	 * registration time pending intent
	 */
	private PendingIntent alarmIntent;

	/**
	 * alarm manager
	 */
	private AlarmManager alarmManager;

	public RegistrationScheduler(Context context)
	{
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * set the listener that will be notified when the registration timer fires
	 * @param listener
	 */
	public synchronized void setListener(RegistrationTimerListener listener)
	{
		this.listener = listener;
	}

	/**
	 * schedule a registration after given delay
	 * @param delay
	 * @param forceUnregisterOnFire
	 */
	public synchronized void scheduleRegistration(long delay, boolean forceUnregisterOnFire)
	{
		// A pending alarm blocks new requests until it fires or is cancelled.
		if (alarmIntent == null)
		{
			try
			{
				Logger.debug(String.format("RegistrationScheduler scheduled registration after %d ms - forceUnregister:%b", delay, forceUnregisterOnFire));
				
				Calendar cal = Calendar.getInstance();
				// delay is cast to int, so values above Integer.MAX_VALUE ms (about 24.8 days)
				// wrap around.
				cal.add(Calendar.MILLISECOND, (int) delay);
				
				// create the pending intent to be commited to the alarm manager
				Intent intent = new Intent(registrationAlarmAction);
				intent.putExtra("force_unregister", forceUnregisterOnFire);
				// Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
				// this action.
				PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

				// register our receiver before scheduling the alarm
				receiver.registerReceiver();
				// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
				
				// and save the pending intent - so we can cancel the alarm if needed.
				this.alarmIntent = alarmIntent;
			}
			catch (Exception e)
			{
				Logger.warn("RegistrationScheduler register after error: " + e);
				// Unregisters the receiver and clears the intent, so a later request can try
				// again.
				resetScheduleState();
			}
		}
		else
		{
			Logger.warn("RegistrationScheduler register schedule request ignored - already scheduled");
		}
	}

	/**
	 * cancel current registration
	 */
	public synchronized void cancelRegistration()
	{
		if (alarmIntent != null)
		{
			try
			{
				alarmManager.cancel(alarmIntent);
			}
			catch (Exception e)
			{
				Logger.warn("RegistrationScheduler registration timer cancel error: " + e);
			}

			// State is reset even if cancel threw.
			resetScheduleState();
			
			Logger.debug("RegistrationScheduler registration timer cancelled");
		}
	}

	private void resetScheduleState()
	{
		alarmIntent = null;
		receiver.unregisterReceiver();
	}

	/**
	 * notify the alarm listers that the registration timer has expired
	 */
	synchronized void notifyListener(boolean forceUnregister)
	{
		// reset the state so the listener may decide to schedule another time
		resetScheduleState();
		
		// Runs with this object's lock held. A listener that calls scheduleRegistration re-enters
		// the lock, which Java monitors allow.
		RegistrationTimerListener listener = this.listener;
		if (listener != null)
		listener.onRegistrationTimerFired(forceUnregister);
	}
}
