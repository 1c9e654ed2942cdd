/*
 * Stores the push registration id, a backoff value and an enabled flag in one private preferences
 * file. It also sends register and unregister requests as service intents to the push framework's
 * package. register checks the enabled flag first, but unregister always sends. Every setter uses
 * commit, which writes synchronously, so the value is on disk when the setter returns.
 */
package com.calrevex.one.push.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.voipswitch.util.Logger;

/**
 * Push registration state kept in private preferences, and the REGISTER / UNREGISTER requests
 * sent to the push service.
 */
public class PushSettings {

	private static final String PREFERENCES = "com.google.android.c2dm";
	private static final String KEY_REGISTRATION_ID = "dm_registration";
	private static final String KEY_BACKOFF = "backoff";
	private static final String KEY_ENABLED = "enabled";
	private static final long DEFAULT_BACKOFF = 30000;
	private static final String GSF_PACKAGE = "com.google.android.gsf";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Asks the push service for a registration id; the answer comes as a REGISTRATION intent.
	 * Nothing is sent while push is disabled.
	 */
	public static void register(Context context, String senderId) {
		// Push counts as enabled until setEnabled(false) has been stored.
		if (!preferences(context).getBoolean(KEY_ENABLED, true)) {
			Logger.debug("PUSH: registration skipped, push disabled");
			return;
		}
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage(GSF_PACKAGE);
		// The PendingIntent identifies this app to the push service; the empty Intent only carries
		// the package.
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", senderId);
		startPushService(context, intent);
	}

	public static void unregister(Context context) {
		Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		startPushService(context, intent);
	}

	private static void startPushService(Context context, Intent intent) {
		// Any RuntimeException from startService is logged and the request is dropped, so callers
		// never see it.
		try {
			context.startService(intent);
		} catch (RuntimeException e) {
			Logger.error("PUSH: push service not reachable: " + e);
		}
	}

	public static String getRegistrationId(Context context) {
		// An empty string means no registration id has been stored.
		return preferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
	}

	public static void clearRegistrationId(Context context) {
		// Removing the key makes getRegistrationId return "" again.
		preferences(context).edit().remove(KEY_REGISTRATION_ID).commit();
	}

	public static long getBackoff(Context context) {
		// Returns DEFAULT_BACKOFF, 30000, until setBackoff has stored a value.
		return preferences(context).getLong(KEY_BACKOFF, DEFAULT_BACKOFF);
	}

	public static void setBackoff(Context context, long backoff) {
		preferences(context).edit().putLong(KEY_BACKOFF, backoff).commit();
	}

	public static void setEnabled(Context context, boolean enabled) {
		preferences(context).edit().putBoolean(KEY_ENABLED, enabled).commit();
	}
}
