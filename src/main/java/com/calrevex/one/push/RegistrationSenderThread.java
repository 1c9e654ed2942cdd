/*
 * Thread that sends the receiver's shared static registration id to the web service off the
 * caller's thread.
 */
package com.calrevex.one.push;

class RegistrationSenderThread extends Thread {
	final VippiePushReceiver receiver;
	
	RegistrationSenderThread(VippiePushReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		receiver.sendToWebService(VippiePushReceiver.registrationId);
	}
}
