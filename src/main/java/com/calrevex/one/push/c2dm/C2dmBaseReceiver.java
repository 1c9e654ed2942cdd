package com.calrevex.one.push.c2dm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.voipswitch.util.Logger;

/**
 * Base receiver for C2DM intents.
 *
 * Incoming push messages are handled in the onMessage() method.
 */
public abstract class C2dmBaseReceiver extends BroadcastReceiver
{
	/**
	 * Kept so a RETRY intent can register again with the same sender.
	 */
	private final String senderId;
	
	public C2dmBaseReceiver(String senderId)
	{
		this.senderId = senderId;
	}

	protected abstract void onMessage(Context paramContext, Intent paramIntent);

	public abstract void onError(Context paramContext, String paramString);

	public void onRegistered(Context paramContext, String registrationId) {
	}

	public void onUnregistered(Context paramContext) {
	}

	public void onLogout(Context paramContext) {
	}

	/**
	 * Dispatches on the action. Unknown actions are ignored, and a null action throws at the first
	 * equals.
	 */
	public final void handleIntent(Context paramContext, Intent paramIntent)
	{
		Logger.debug("PUSH: C2DMBaseReceiver: intent.getAction(): " + paramIntent.getAction());
		if (paramIntent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(paramContext, paramIntent);
		} else if (paramIntent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			onMessage(paramContext, paramIntent);
		} else if (paramIntent.getAction().equals("com.google.android.c2dm.intent.RETRY")) {
			PushSettings.register(paramContext, senderId);
		} else if (paramIntent.getAction().equals("com.google.android.c2dm.intent.LOGOUT_vps")) {
			onLogout(paramContext);
		}
	}
	
	private void handleRegistration(Context paramContext, Intent paramIntent)
	{
		String registrationId = paramIntent.getStringExtra("registration_id");
		String error = paramIntent.getStringExtra("error");
		String removed = paramIntent.getStringExtra("unregistered");

		Logger.debug("PUSH: dmControl: registrationId = " + registrationId + ", error = " + error + ", removed = " + removed);
		// Order matters. "unregistered" wins over "error", and an intent with neither counts as
		// success, even when registration_id is null.
		if (removed != null) {
			PushSettings.clearRegistrationId(paramContext);
			onUnregistered(paramContext);
		} else if (error != null) {
			PushSettings.clearRegistrationId(paramContext);
			Logger.error("PUSH: Registration error " + error);
			onError(paramContext, error);
			if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				long backoff = PushSettings.getBackoff(paramContext);
				Logger.debug("PUSH: Scheduling registration retry, backoff = " + backoff);
				Intent retryIntent = new Intent("com.google.android.c2dm.intent.RETRY");
				// Request code 0 and an identical intent give the same PendingIntent each time.
				// set() therefore replaces a pending retry rather than stacking another.
				PendingIntent localPendingIntent = PendingIntent.getBroadcast(paramContext, 0, retryIntent, 0);
				AlarmManager am = (AlarmManager)paramContext.getSystemService(Context.ALARM_SERVICE);
				// ELAPSED_REALTIME ignores wall-clock changes and does not wake a sleeping device.
				am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + backoff, localPendingIntent);
				// Each SERVICE_NOT_AVAILABLE doubles the stored delay. A backoff of 3000 schedules
				// a retry 3000 ms out and stores 6000 for the next failure.
				PushSettings.setBackoff(paramContext, backoff * 2);
			}
		} else {
			// onRegistered runs before the new id is stored, so it can still see the previous one.
			onRegistered(paramContext, registrationId);
			PushSettings.setRegistrationId(paramContext, registrationId);
		}
	}
}
