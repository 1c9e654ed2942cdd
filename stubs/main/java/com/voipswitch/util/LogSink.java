// Stand-in for the vendor SDK's log sink (com.voipswitch.util.LogSink), written from the app's calls:
// the sink that Logger writes every line through, here onto android.util.Log.
package com.voipswitch.util;

import android.util.Log;

public class LogSink {

	static final String TAG = "Vippie";

	public void write(int priority, String message, Throwable cause) {
		Log.println(priority, TAG, cause == null ? message : message + '\n' + Log.getStackTraceString(cause));
	}
}
