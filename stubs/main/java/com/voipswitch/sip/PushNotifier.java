/*
 * Stand-in for the object the vendor SDK's SipAccount2.getPushNotifier() gives: the intent to open
 * when a push notification is tapped, and the extra it carries. The app clears them once the push
 * is handled.
 */
package com.voipswitch.sip;

import android.app.PendingIntent;

public class PushNotifier {

	private PendingIntent pendingIntent;
	private String pendingIntentExtra;

	public synchronized void setPendingIntent(PendingIntent intent) {
		pendingIntent = intent;
	}

	public synchronized void setPendingIntentExtra(String extra) {
		pendingIntentExtra = extra;
	}
}
