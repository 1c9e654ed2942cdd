/*
 * Queries the SMS inbox content provider for the bodies of messages whose sender address ends with
 * SmsReceiver.numberSuffix, newest first. It passes the newest body to
 * SmsActivationReceiver.extractCode, so inbox reads and live messages share one code rule. Any
 * exception while querying is logged and turned into a null result.
 */
package com.calrevex.one.activation;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import com.calrevex.one.sms.SmsReceiver;
import com.voipswitch.util.Logger;

/**
 * Reads the activation code from the newest activation SMS already in the inbox.
 */
public class SmsActivationReader {

	private static final Uri INBOX = Uri.parse("content://sms/inbox");

	private final Activity activity;

	public SmsActivationReader(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the code of the newest inbox message from the activation sender, or null when there
	 * is none or the inbox cannot be read.
	 */
	public String readActivationCode() {
		Cursor cursor = null;
		try {
			// The pattern "%" + suffix makes LIKE match any address that ends in the suffix; only
			// the first row of the date-descending result is used.
			cursor = activity.getContentResolver().query(INBOX, new String[] { "body" },
					"address LIKE ?", new String[] { "%" + SmsReceiver.numberSuffix }, "date DESC");
			if (cursor != null && cursor.moveToFirst()) {
				return SmsActivationReceiver.extractCode(cursor.getString(0));
			}
		} catch (Exception e) {
			Logger.error("SmsActivationReader: cannot read the SMS inbox: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
