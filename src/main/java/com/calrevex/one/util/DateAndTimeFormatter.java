/*
 * Formats dates, times and durations for display and parses date strings. The display methods use
 * the device's default locale and time zone and compare against today through isToday and
 * isSameDay. On any formatting failure they report the error to analytics through logAndFallback
 * and return the placeholder text. Parsing picks a pattern by matching the text against three
 * regexes in turn. It then parses with SimpleDateFormat, in UTC unless a zone is given.
 */
package com.calrevex.one.util;

import android.content.Context;
import android.content.res.Configuration;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.calrevex.one.R;
import com.voipswitch.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Class for formatting date according to locale. It handles timezones
 */
public class DateAndTimeFormatter {

	/**
	 * Each pair holds a regex that recognizes the text and the matching date pattern used to parse
	 * it.
	 */
	public final static String[] dateTimePatterns = new String[] { "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "yyyy-MM-dd HH:mm:ss" };
	/**
	 * Two-digit year form. matches() needs the whole text, so four-digit years never fall here.
	 */
	public final static String[] shortDateTimePatterns = new String[] { "\\d{2}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "yy-MM-dd HH:mm:ss" };
	/**
	 * Month first, with a 12-hour clock and a two-letter marker such as AM.
	 */
	public final static String[] amPmDatePatterns = new String[] { "\\d{2}/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d \\w{2}", "MM/dd/yyyy hh:mm:ss a" };

	/**
	 * Always returns the default locale; the configuration locale is overwritten.
	 */
	private static Locale getLocale(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		Locale locale = configuration.locale;
		locale = Locale.getDefault();
		return locale;
	}
    
    private static String getTodayLabel(Context context) {
        return context.getResources().getString(R.string.date_today);
    }

    /**
     * Seconds to H:MM:SS with unpadded hours. For example, 3725 gives 1:02:05 (3725/3600=1,
     * 125/60=2, 125%60=5).
     */
    public static String formatDuration(int duration) {
        // Hours are not wrapped at 24, so 90000 gives 25:00:00.
        final int hours = duration/3600;
        final int minutes = duration%3600/60;
        final int seconds = duration%3600%60;
        String minutesString = String.valueOf(minutes);
        String secondsString = String.valueOf(seconds);
        if (minutes < 10) {
            minutesString = "0" + minutesString;
        }
        if (seconds < 10) {
            secondsString = "0" + secondsString;
        }
        // The hours are printed unpadded, so 59 seconds gives 0:00:59.
        String result = String.format("%s:%s:%s",  hours, minutesString, secondsString);

        return result;
    }

	/**
	 * Today gives the localized "today" label instead of a date. Other days use the SHORT date
	 * style.
	 */
	public static String formatDate(Context context, Date date) {
		// No zone is set, so the formatter uses the default one, as isToday does.
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, getLocale(context));
		String msg;
        if (isToday(date)) {
            msg = getTodayLabel(context);
        } else {
            try {
                msg = dateFormat.format(date);
            } catch (Throwable e) {
                msg = logAndFallback(context, date, e);
            }
        }
		return msg;
	}

	/**
	 * Uses the MEDIUM date style.
	 */
	public static String formatShortDate(Context context, Date date) {
		// There is no today check, so today is shown as a date too.
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale(context));
		String msg;
		try {
			msg = dateFormat.format(date);
		} catch (Throwable e) {
			msg = logAndFallback(context, date, e);
		}
		return msg;
	}

	/**
	 * The time is shown in the default time zone.
	 */
	public static String formatTime(Context context, Date date) {
		DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, getLocale(context));
		// This is the same default zone isSameDay uses, so the shown time and the today decision
		// agree.
		dateFormat.setTimeZone(TimeZone.getDefault());
		String msg;
		try {
			msg = dateFormat.format(date);
		} catch (Throwable e) {
			msg = logAndFallback(context, date, e);
		}
		return msg;
	}

    /**
     * Today shows only the time; other days show the SHORT date.
     */
    public static String formatDateOrTime(Context context, Date date) {
		// This formatter is built even when today's time is returned instead.
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, getLocale(context));
		dateFormat.setTimeZone(TimeZone.getDefault());
		String msg;
		if (isToday(date)) {
			msg = formatTime(context, date);
		} else {
			try {
				msg = dateFormat.format(date);
			} catch (Throwable e) {
				msg = logAndFallback(context, date, e);
			}
		}
		return msg;
	}

	/**
	 * Reports the failure to analytics and returns the literal "date" so callers still get text.
	 */
	private static String logAndFallback(Context context, Date date, Throwable e) {
		// A null date is logged as the text "null", and the report is sent as non-fatal.
		String errorMsg = Logger.formatError("DateAndTimeFOrmater.java", e, date == null ? "null" : date.toString());
		Tracker trackerMain = EasyTracker.getInstance(context);
		trackerMain.send(MapBuilder.createException(errorMsg, false).build());
		return "date";
	}

	/**
	 * Both parts are formatted first. For today only the time is used, and the "today" label from
	 * formatDate is dropped.
	 */
	public static String formatDateAndTime(Context context, Date date) {
		String result = null;
		// With a null date both parts fall back to the placeholder, giving "date date".
		String dateString = formatDate(context, date);
		String timeString = formatTime(context, date);
		if (isToday(date)) {
			result = timeString;
		} else {
			result = String.format("%s %s", dateString, timeString);
		}
		return result;
	}

	public static String formatDateMultiline(Context context, Date date) {
		// Today's first line is the today label, unlike in formatDateAndTime.
		String dateString = formatDate(context, date);
		String timeString = formatTime(context, date);
		return String.format("%s\n%s", dateString, timeString);
	}

	/**
	 * A null date is never today.
	 */
	public static boolean isToday(Date date) {
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		if (date == null || now == null) {
			return false;
		}
		return (isSameDay(date, now));
	}

	/**
	 * Compares year, month and day of month in the default time zone. Null arguments throw.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
        // All three getters read the date in the default time zone. getYear's offset from 1900
        // applies to both sides and cancels out.
        return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate() == date2.getDate();
	}

	@SuppressWarnings("deprecation")
	public static Date parseDate(String date) throws ParseException {
		// Strings without a zone are read as UTC.
		TimeZone tz = TimeZone.getTimeZone("UTC");
		return parseDateInZone(date, tz);
	}

	@SuppressWarnings("deprecation")
	public static Date parseDateInZone(String date, TimeZone tz) throws ParseException {
		// The patterns are compiled on every call and tried in order. Text matching none throws
		// ParseException at offset 0. The regex only checks the shape; SimpleDateFormat still
		// checks the values.
		if (Pattern.compile(dateTimePatterns[0]).matcher(date).matches()) {
			return parseDateWithPatternInZone(date, dateTimePatterns[1], tz);
		} else if (Pattern.compile(shortDateTimePatterns[0]).matcher(date).matches()) {
			return parseDateWithPatternInZone(date, shortDateTimePatterns[1], tz);
		} else if (Pattern.compile(amPmDatePatterns[0]).matcher(date).matches()) {
			return parseDateWithPatternInZone(date, amPmDatePatterns[1], tz);
		} else {
			throw new ParseException("Error parsing date: " + date, 0);
		}
	}

	@SuppressWarnings("deprecation")
	public static Date parseDateWithPattern(String date, String pattern) throws ParseException {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		return parseDateWithPatternInZone(date, pattern, tz);
	}

	@SuppressWarnings("deprecation")
	public static Date parseDateWithPatternInZone(String date,
			String pattern, TimeZone tz) throws ParseException {
		// A new formatter is made per call, so no instance is shared. Locale.US makes the AM/PM
		// marker parse the same on every device. SimpleDateFormat is lenient by default, so month
		// 13 rolls into the next year instead of failing.
		SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.US);
		df.setTimeZone(tz);
		Date now = new Date();
		return  df.parse(date);
	}

}
