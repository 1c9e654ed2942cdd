/*
 * Decodes incoming SMS broadcasts into messages and passes them on only when the first message's
 * sender ends with numberSuffix. Matching batches are given to each SmsListener in the instance's
 * listener list, in list order.
 */
package com.calrevex.one.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SmsReceiver extends BroadcastReceiver {

	private List listeners = new ArrayList();
	// Only messages from senders ending with this suffix are handled as activation code SMS
	public static final String numberSuffix = "NumberOne";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("SmsBroadcastReceiver: " + intent);
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			if (extras != null) {

				// Each PDU is one part of the received SMS; all the parts in one broadcast are
				// decoded in order into a single array.
				Object[] objArray = (Object[]) extras.get("pdus");
				SmsMessage[] messages = new SmsMessage[objArray.length];

				for (int n = 0; n < objArray.length; n++) {
					messages[n] = SmsMessage.createFromPdu((byte[]) objArray[n]);
				}
				if (messages.length > 0) {
					// Only the first part's sender is checked. It is trimmed first, so "
					// XNumberOne " still matches the suffix.
					String originatingAddress = messages[0].getDisplayOriginatingAddress();
					Logger.log(String.format("SmsBroadcastReceiver: Message recieved for number %s",
							originatingAddress));
					if ((numberSuffix == null) || (originatingAddress.trim().endsWith(numberSuffix))) {
						Logger.log(String.format("SmsBroadcastReceiver: Handling sms as activation code sms..."));
						dispatchMessages(context, messages);
					} else {
						Logger.log(String.format("SmsBroadcastReceiver: Ignoring sms"));
					}
				}
			}
		}

	}

	protected void dispatchMessages(Context context, SmsMessage[] messages) {
		// Listeners are called synchronously in insertion order, each receiving the same array.
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			SmsListener listener = (SmsListener) it.next();
			listener.onSmsReceived(messages);
		}
	}

}
