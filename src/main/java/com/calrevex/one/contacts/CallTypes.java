/*
 * Mode value 1 counts as a voice call; any other value does not.
 */
package com.calrevex.one.contacts;

public class CallTypes {

	public static boolean isVoiceCall(int mode) {
		return mode == 1;
	}


}
