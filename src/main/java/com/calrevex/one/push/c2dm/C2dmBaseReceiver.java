/*
 * Abstract broadcast receiver that dispatches C2DM intents by action: registration results go to
 * handleRegistration, received messages to onMessage, retries re-register with the stored sender
 * id, and a custom logout action goes to onLogout. Subclasses implement onMessage and onError and
 * may override the empty hooks, while registration state and retry backoff live in PushSettings.
 */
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
	 * Sender id passed again to PushSettings.register when a RETRY alarm fires.
	 */
	private final String senderId;
	
	public C2dmBaseReceiver(String senderId)
	{
		this.senderId = senderId;
	}

	protected abstract void onMessage(Context context, Intent intent);

	public abstract void onError(Context context, String error);

	public void onRegistered(Context context, String registrationId) {
	}

	public void onUnregistered(Context context) {
	}

	public void onLogout(Context context) {
	}

	public final void handleIntent(Context context, Intent intent)
	{
		Logger.debug("PUSH: C2DMBaseReceiver: intent.getAction(): " + intent.getAction());
		// Actions matching none of the four strings are silently ignored.
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			onMessage(context, intent);
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RETRY")) {
			PushSettings.register(context, senderId);
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.LOGOUT_vps")) {
			onLogout(context);
		}
	}
	
	private void handleRegistration(Context context, Intent intent)
	{
		String registrationId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		String removed = intent.getStringExtra("unregistered");

		Logger.debug("PUSH: dmControl: registrationId = " + registrationId + ", error = " + error + ", removed = " + removed);
		// An unregistered extra wins over error and registration_id; in both the removed and error
		// cases the stored id is cleared before the hook runs.
		if (removed != null) {
			PushSettings.clearRegistrationId(context);
			onUnregistered(context);
		} else if (error != null) {
			PushSettings.clearRegistrationId(context);
			Logger.error("PUSH: Registration error " + error);
			onError(context, error);
			// Only SERVICE_NOT_AVAILABLE schedules a retry: the alarm fires a RETRY broadcast
			// after the stored backoff and the backoff doubles, e.g. 30000 ms schedules the retry
			// 30 s out and stores 60000.
			if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				long backoff = PushSettings.getBackoff(context);
				Logger.debug("PUSH: Scheduling registration retry, backoff = " + backoff);
				Intent retryIntent = new Intent("com.google.android.c2dm.intent.RETRY");
				PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, 0, retryIntent, 0);
				AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + backoff, retryPendingIntent);
				PushSettings.setBackoff(context, backoff * 2);
			}
		} else {
			// The hook sees the new id before it is stored, so PushSettings is not yet updated
			// while onRegistered runs.
			onRegistered(context, registrationId);
			PushSettings.setRegistrationId(context, registrationId);
		}
	}
}
