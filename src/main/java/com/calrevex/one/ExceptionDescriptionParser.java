/*
 * Supplies analytics exception reports with descriptions built by the logger's exception formatter
 * instead of the default parser.
 */
package com.calrevex.one;

import com.google.analytics.tracking.android.ExceptionParser;
import com.voipswitch.util.Logger;

/**
 * Builds exception descriptions for analytics reports.
 */
public class ExceptionDescriptionParser implements ExceptionParser {
	@Override
	public String getDescription(String className, Throwable t) {
		// The logger formats the class name and the throwable into the report text.
		return Logger.formatException(className, t, "");
	}
}
