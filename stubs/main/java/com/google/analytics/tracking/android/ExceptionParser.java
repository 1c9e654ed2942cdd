// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.ExceptionParser).
package com.google.analytics.tracking.android;

public interface ExceptionParser {
	String getDescription(String threadName, Throwable t);
}
