// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.EasyTracker): one
// tracker per process; on first use it installs an ExceptionReporter that chains to the handler
// that was there before.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {
	private static EasyTracker instance;

	/**
	 * The context is ignored in this stub, unlike Google Analytics v3, which reads its settings
	 * from it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
			Thread.setDefaultUncaughtExceptionHandler(
					new ExceptionReporter(instance, Thread.getDefaultUncaughtExceptionHandler()));
		}
		return instance;
	}
}
