/*
 * Chooses the splash layout for a day by scanning a fixed table of day-specific entries, falling
 * back to the default layout when none matches. currentLayoutOrDefault also falls back when the
 * lookup throws.
 */
package com.calrevex.one.features.splash;

import com.calrevex.one.R;
import com.calrevex.one.util.DateAndTimeFormatter;
import com.voipswitch.util.Logger;

import java.util.Calendar;
import java.util.Date;

public class SplashEventManager {

	/**
	 * Date's deprecated constructor takes years since 1900 and a zero-based month, hence the
	 * subtraction and the Calendar constant.
	 */
	private static SplashEntry[] splashEntries = new SplashEntry[] {
		new SplashEntry(new Date(2014-1900, Calendar.FEBRUARY, 14), R.layout.splash_02_14_14)
	};

	private static int defaultLayout = R.layout.splash;
	
	public static int layoutForDate(Date date) {
		// Entries are checked in array order, and the first one on the same day as the argument is
		// returned.
		for (SplashEntry i : splashEntries) {
			Logger.debug("SplashEventManager date date" + i.date.toString() + date.toString());
			if (DateAndTimeFormatter.isSameDay(date, i.date)) {
				return i.layout;
			}
		}
		return defaultLayout;
	}

	public static int currentLayout() {
		return layoutForDate(Calendar.getInstance().getTime());
	}
	
	public static int currentLayoutOrDefault() {
		try {
			return currentLayout();
		} catch (Throwable exc) {
			Logger.warn("SplashEventManager sth went wrong getting splash layout ");
			return defaultLayout;
		}
	}
}
