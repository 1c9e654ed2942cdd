package com.calrevex.one.push;

public class PlatformCodes extends PushHelper {

	/**
	 * converts platform name to platform id
	 * @param platform in string format
	 * @return platform id
	 */
	public static int getPlatformCode(String platform) {
		// Matching is exact and case-sensitive, so "AND", null and "pc" all give 4.
		int id = 4;
		if ("and".equals(platform)) {
			id = 0;
		} else if ("ios".equals(platform)) {
			id = 1;
		} else if ("bb".equals(platform)) {
			id = 2;
		} else if ("sym".equals(platform)) {
			id = 3;
		} else {
			// "pc" and any other platform
			id = 4;
		}
		
		return id;
	}
	
}
