/*
 * Wraps one SimpleDateFormat built from the given pattern. Parse and format calls are synchronized
 * on this instance because SimpleDateFormat keeps mutable internal state that concurrent callers
 * would corrupt.
 */
package com.calrevex.one.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Thread-safe SimpleDateFormat wrapper. 
 *
 */
public class DateFormatter {
	private final SimpleDateFormat dateFormatter;
	
	public DateFormatter(String format) {
		dateFormatter = new SimpleDateFormat(format);
	}
	
	public synchronized String formatDate(Date date) {
		return dateFormatter.format(date);
	}
	
	public synchronized Date parseDate(String date) throws ParseException {
		return dateFormatter.parse(date);
	}
	
	public void setTimeZone(TimeZone timeZone) 
	{
		dateFormatter.setTimeZone(timeZone);
	}
}
