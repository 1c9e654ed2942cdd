/*
 * Classifies call-related push keys: only "ic" is a call invite, only "mc" a missed call, only "v"
 * the voice code; null gives false.
 */
package com.calrevex.one.push;

public class PushCodes extends PushHelper {

	public static boolean isCallInvite(String key) {
		if ("ic".equals(key)) {
			return true;
		} else if ("mc".equals(key)) {
			return false;
		}
		return false;
	}
	
	public static boolean isMissedCall(String key) {
		if ("mc".equals(key)) {
			return true;
		} else if ("ic".equals(key)) {
			return false;
		}
		return false;
	}
	
	public static boolean isVoiceCode(String key) {
		return "v".equals(key);
	}
	
	
	
}
