/*
 * Maps one-to-one message push keys to attachment type numbers: gm 0, vm 1, am 2, lm 3; tm, null
 * and unknown keys give -1.
 */
package com.calrevex.one.push;

public class PushAttachmentCodes extends PushHelper {

	/**
	 * gets attachment type code from message code
	 * 
	 */
	public static int getAttachmentType(String message_code) {
		int type = -1;
		if (!"tm".equals(message_code)) {
			if ("gm".equals(message_code)) {
				type = 0;
			} else if ("vm".equals(message_code)) {
				type = 1;
			} else if ("am".equals(message_code)) {
				type = 2;
			} else if ("lm".equals(message_code)) {
				type = 3;
			}
		}
		return type;
	}

}
