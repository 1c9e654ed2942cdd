/*
 * Callback through which SmsReceiver passes on the decoded messages of an SMS that passed its
 * sender check.
 */
package com.calrevex.one.sms;

import android.telephony.SmsMessage;

public interface SmsListener {
	public void onSmsReceived(SmsMessage[] messages);
}
