/*
 * Receives push messages and push registration events. With the push setting off, an incoming
 * message only disables push. Otherwise it forces SIP registration and copies the computed type
 * and a fixed set of string extras into an intent for PushNotificationActivity, which is stored as
 * the pending push intent. Registration, unregistration and logout start worker threads, and
 * sendToWebService posts the account and registration id to the push web service. Static helpers
 * switch the receiver component on or off and register or unregister with the push service.
 */
package com.calrevex.one.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.push.c2dm.C2dmBaseReceiver;
import com.calrevex.one.push.c2dm.PushSettings;
import com.calrevex.one.settings.SettingsManager;
import com.calrevex.one.network.FastPostHttp;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class VippiePushReceiver extends C2dmBaseReceiver {

	public VippiePushReceiver() {
		super("YOUR_GCM_SENDER_ID");
		Logger.debug("PUSH: VippiePushReceiver(YOUR_GCM_SENDER_ID)");
	}

	public static String registrationId = "NULL";

	@Override
	public void onError(Context context, String errorId) {
		Logger.debug("PUSH: VippiePushReceiver: onError");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("PUSH: VippiePushReceiver: onReceive");		
		super.handleIntent(context, intent);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Logger.debug("PUSH: VippiePushReceiver: onMessage()");		
		// Read before forceRegister runs, so the warning at the end reflects the state when the
		// push arrived.
		boolean isRegisteredOrRegistering = isRegisteredOrRegistering();
		boolean pushRegEnabled = VippieApplication.getSettings().getPushNotificationsEnabled();		
		if (!pushRegEnabled) {			
			// With the setting off, push is disabled and the message is dropped without showing
			// anything.
			VippieApplication.disablePush();
		}
		else {
			Logger.debug("Vippie Push reciever calling register");
			VippieApplication.forceRegister();
			logIntentExtras(intent);
			Intent sipIntent = new Intent(VippieApplication.getContext(), PushNotificationActivity.class);
			// NEW_TASK lets the intent be started from a non-activity context such as this
			// receiver's.
			sipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// This action is what makes PushNotificationActivity set fromPushAction to true.
			sipIntent.setAction("ACTION_PUSH_NOTIFICATION_INTENT");
			// If this extra were missing, PushNotificationActivity would default to type 1.
			sipIntent.putExtra("push_notification_type", PushHelper.getPushType(intent));
			// Only the keys copied here reach the activity; any other extra of the push is
			// dropped.
			sipIntent.putExtra("key", intent.getStringExtra("key"));
			sipIntent.putExtra("caller", intent.getStringExtra("caller"));
			sipIntent.putExtra("cl", intent.getStringExtra("cl"));
			sipIntent.putExtra("cdn", intent.getStringExtra("cdn"));
			sipIntent.putExtra("ci", intent.getStringExtra("ci"));
			sipIntent.putExtra("ct", intent.getStringExtra("ct"));
			sipIntent.putExtra("message", intent.getStringExtra("message"));
			sipIntent.putExtra("id", intent.getStringExtra("id"));
			sipIntent.putExtra("type", intent.getStringExtra("type"));
			sipIntent.putExtra("os", intent.getStringExtra("os"));
			sipIntent.putExtra("gid", intent.getStringExtra("gid"));
			sipIntent.putExtra("m", intent.getStringExtra("m"));
			// The intent is stored, not started, and checkPendingPushMessages is called right
			// after.
			VippieApplication.setPendingPushIntent(sipIntent);
			VippieApplication.checkPendingPushMessages();
			// Only a warning; the intent is still queued.
			if (isRegisteredOrRegistering) Logger.warning("VippiePushReceiver: push should be dissmissed, reason: registered or registering");
		}
	}

	private boolean isRegisteredOrRegistering() {
		return VippieApplication.getSipManager().isRegistering();
	}

	private void logIntentExtras(Intent intent) {
		Bundle extras = intent.getExtras();
		for (String key : extras.keySet()) {
			// getStringExtra returns null for values that are not strings, so such keys log as
			// null.
			String x = key + ": " + intent.getStringExtra(key);
			Logger.info("PUSH: " + x);
		}
	}

	@Override
	public void onRegistered(Context context, String registrationId) {
		Logger.info("PUSH: VippiePushReceiver: onRegistered()");
		super.onRegistered(context, registrationId);		
		Logger.info("PUSH: onReceive");
		Logger.info("PUSH: RegistrationID received");
		// Only the length is logged, never the id itself.
		Logger.info("PUSH: RegistrationID lenght: " + registrationId.length());
		// The upload runs on its own thread instead of in the receiver callback.
		Thread registrationIdChange = new RegistrationIdChangeThread(this, registrationId);
		registrationIdChange.start();
	}

	/**
	 * Makes a blocking HTTP post of login, password, registration id and a fixed "t" value. It
	 * returns true only when the reply body is exactly "200"; then the id is also saved under
	 * "settings_key_push_reg_id". Any other reply or any exception returns false and leaves the
	 * stored id as it was.
	 */
	boolean sendToWebService(String registrationId) {
		Logger.debug("PUSH: VippiePushReceiver: registerInPushWebService()");
		boolean result = false;
		// The capacity of 2 is only a starting size; four pairs are added.
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>(2);
		AccountSettings settings = VippieApplication.getSettings();			
		nvps.add(new BasicNameValuePair("l", settings.getUsername()));
		nvps.add(new BasicNameValuePair("p", settings.getPassword()));
		nvps.add(new BasicNameValuePair("dt", registrationId));
		nvps.add(new BasicNameValuePair("t", "p"));

		FastPostHttp http = new FastPostHttp();
		try {
			String fastPostString = http.post(nvps, "https://push.example/emcd2/pn.ashx");
			// A null reply throws here, is caught below, and the method returns false.
			if (fastPostString.equals("200")) {
				SettingsManager settingsManager = VippieApplication.getSettings().getSettingsManager();
				settingsManager.getSetting("settings_key_push_reg_id").setValue(registrationId);
				settingsManager.save();
				result = true;
			} else {
				result = false;
			}
			Logger.info("PUSH: Response: " + fastPostString);
		} catch (Exception e) {
			Logger.error("PUSH: Error registering for push ", e);
		}
		return result;
	}

	@Override
	public void onUnregistered(Context context) {
		Logger.debug("PUSH: VippiePushReceiver: onUnregistered()");
		// The worker thread starts before the base class runs its own unregister handling.
		Thread registrationSender = new RegistrationSenderThread(this);
		registrationSender.start();
		super.onUnregistered(context);
	}

	@Override
	public void onLogout(Context context) {
		Logger.debug("PUSH: VippiePushReceiver: onLogoutUnregistered()");
		// The callback thread starts before the base class handles the logout.
		Thread callback = new LogoutCallbackThread(this, context);
		callback.start();
		super.onLogout(context);
	}

	/**
	 * Switches this receiver on or off in the package manager, so a disabled receiver gets no push
	 * intents at all.
	 */
	public static void setEnabled(Context context, boolean enabled) {
		int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
				: PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		// DONT_KILL_APP keeps the running app alive while the component state changes.
		context.getPackageManager().setComponentEnabledSetting(
				new ComponentName(context, VippiePushReceiver.class), state, PackageManager.DONT_KILL_APP);
	}

	public static void refreshPushRegistrationState(Context context, boolean register) {
		Logger.debug("PUSH: VippiePushReceiver: refreshAppC2DMRegistrationState()");		
		// Below Froyo (API 8) the call does nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			return;
		}
		if (register) {
			String currentRegistrationId = PushSettings.getRegistrationId(context);
			// Only logs whether an id is stored; register is called in both cases.
			Logger.debug("PUSH: registration id " + (currentRegistrationId == null || currentRegistrationId.length() == 0 ? "missing" : "present"));
			PushSettings.register(context, "YOUR_GCM_SENDER_ID");
		} else {
			PushSettings.unregister(context);
		}
	}
	

}
