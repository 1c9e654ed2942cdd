/*
 * Background thread that compares a new registration id with the one stored under
 * settings_key_push_reg_id and calls the receiver's web-service send only when they differ,
 * logging either outcome.
 */
package com.calrevex.one.push;

import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

class RegistrationIdChangeThread extends Thread {
	final VippiePushReceiver receiver;
	final String registrationId;
	
	RegistrationIdChangeThread(VippiePushReceiver receiver,String registrationId) {
		this.receiver = receiver;
		this.registrationId = registrationId;
	}
	
	@Override
	public void run() {
		//Ako se razlikuje registracioni ID od onog seve blagovremeno - salje se WS
		if(!VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_push_reg_id").getValue().equals(registrationId)) {
			Logger.info("PUSH: RegistrationID: changed, sending to ws");
			receiver.sendToWebService(registrationId);
		} else {
			Logger.info("PUSH: RegistrationID: id not chanaged don't send to ws");
		}
	}

}
