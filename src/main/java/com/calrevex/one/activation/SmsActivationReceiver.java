/*
 * Receiver that joins the display bodies of every part of an incoming SMS, extracts the first
 * standalone four-digit number and, when one is found, broadcasts it to this app's package only.
 * The same static extractCode serves SmsActivationReader, so a code read later from the inbox
 * follows the same rule as one caught on arrival.
 */
package com.calrevex.one.activation;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.calrevex.one.sms.SmsReceiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the activation code out of an activation SMS (sender filter of SmsReceiver) and
 * broadcasts it as ACTION with the code in EXTRA_CODE.
 */
public class SmsActivationReceiver extends SmsReceiver {

	public static final String ACTION = "com.calrevex.one.activation.CODE_RECEIVED";
	public static final String EXTRA_CODE = "code";

	// The code is a four-digit PIN (PasswordUtil.isValidPin)
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

	@Override
	protected void dispatchMessages(Context context, SmsMessage[] messages) {
		// The parts are joined before matching, so a code split across two parts of a multipart
		// message is still found.
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			body.append(message.getDisplayMessageBody());
		}
		String code = extractCode(body.toString());
		if (code != null) {
			Intent intent = new Intent(ACTION);
			// setPackage limits delivery to receivers inside this app.
			intent.setPackage(context.getPackageName());
			intent.putExtra(EXTRA_CODE, code);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Returns the first four-digit number of the text, or null.
	 */
	static String extractCode(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = CODE.matcher(text);
		// The lookarounds reject a digit run that has a digit next to it: "PIN 12345" gives no
		// match, while "code 4821." gives 4821.
		return matcher.find() ? matcher.group() : null;
	}
}
