/*
 * Maps group-chat push keys to attachment type numbers (gc_gm 0, gc_vm 1, gc_am 2, gc_lm 3) and
 * recognises the new-group key gc_ng.
 */
package com.calrevex.one.push;

import com.calrevex.one.util.StringUtils;

public class GroupChatPushCodes extends PushHelper {

	/**
	 * gets attachment type code from message code
	 * 
	 */
	public static int getGroupAttachmentType(String message_code) {
		// Stays -1 for gc_tm, null or any unknown key.
		int type = -1;
		if (!"gc_tm".equals(message_code)) {
			if ("gc_gm".equals(message_code)) {
				type = 0;
			} else if ("gc_vm".equals(message_code)) {
				type = 1;
			} else if ("gc_am".equals(message_code)) {
				type = 2;
			} else if ("gc_lm".equals(message_code)) {
				type = 3;
			}
		}
		return type;
	}
	
	public static boolean isGroupChatNew(String key) {
		if(StringUtils.isEmpty(key)) {
			return false;
		}
		return key.equals("gc_ng");
	}

	
}
