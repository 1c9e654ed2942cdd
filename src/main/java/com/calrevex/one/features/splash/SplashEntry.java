/*
 * Pairs a calendar day with the splash layout resource to show on that day.
 */
package com.calrevex.one.features.splash;

import java.util.Date;

class SplashEntry {
	public SplashEntry(Date _date, int _layout) {
		date = _date;
		layout = _layout;
	}
	Date date;
	int layout;
}
