/*
 * Runs the receiver's web-service send with the shared static registration id off the calling
 * thread, then broadcasts the boolean result as logout_state in a LOGOUT_CALLBACK_vps intent.
 */
package com.calrevex.one.push;

import android.content.Context;
import android.content.Intent;

class LogoutCallbackThread extends Thread {
	final VippiePushReceiver receiver;
	final Context context;
	
	LogoutCallbackThread(VippiePushReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}
	
	@Override
	public void run() {
		boolean state = receiver.sendToWebService(VippiePushReceiver.registrationId);
		Intent callbackIntent = new Intent("com.google.android.c2dm.intent.LOGOUT_CALLBACK_vps");
		callbackIntent.putExtra("logout_state", state);
		context.sendBroadcast(callbackIntent);
	} 

}
