package com.calrevex.one.push;

import android.content.Intent;

public abstract class PushHelper {
	
	/**
	 * Maps a push key to a push type. The lists are checked in this order and the first match
	 * wins. Keys are matched as whole tokens, so "gc_vm" gives 6 and "vm" gives 1. Null and
	 * unknown keys also fall back to 1.
	 */
	public static int parsePushType(String code) {
		int pushType;
		if (contains("mc~~ic", code)) {
			pushType = 0;
		} else if (contains("tm~~vm~~gm~~am", code)) {
			pushType = 1;
		} else if (contains("vn", code)) {
			pushType = 2;
		} else if (contains("cj", code)) {
			pushType = 3;
		} else if (contains("gc_ng~~gc_tm~~gc_vm~~gc_gm~~gc_am~~gc_lm", code)) { 
			pushType = 6;
		} else {
			pushType = 1;
		}
		return pushType;
	}
	
	/**
	 * looks for a particular token from ~~ seperated list
	 * in passed string
	 * @param s ~~ separated string
	 * @param str token we are looking for
	 * @return true if found, otherwise false
	 */
	private static boolean contains(String s, String str) {
		boolean found = false;
		// Compares each "~~"-separated token exactly, so "gc" does not match "gc_ng". A null str
		// never equals a token, so it returns false.
		String[] pushCodes = s.split("~~");
		for (String push_code : pushCodes) {
			if (push_code.equals(str)) {
				found = true;
				break;
			}
		}
		return found;
	}

	public static int getPushType(Intent intent) {
		return parsePushType(getKey(intent));
	}

	public static String getKey(Intent intent) {
		return intent.getStringExtra("key");
	}

	public static String getCallLink(Intent intent) {
		return intent.getStringExtra("cl");
	}

	public static String getContactId(Intent intent) {
		return intent.getStringExtra("ci");
	}

	public static String getContentType(Intent intent) {
		return intent.getStringExtra("ct");
	}

	public static String getDisplayNumber(Intent intent) {
		return intent.getStringExtra("cdn");
	}
}
