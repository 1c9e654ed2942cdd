// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Log): the SDK's own
// logger, writing to the device log.
package com.google.analytics.tracking.android;

public class Log {
	public static void e(Exception e) {
		android.util.Log.e("GAV3", String.valueOf(e), e);
	}
}
