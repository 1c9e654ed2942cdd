/*
 * Maps the two-letter codes in group chat tags to message and notification kinds. Matching ignores
 * case, so mg gives MESSAGE, and a null or unknown code gives null.
 */
package com.calrevex.one.sip;

public enum GroupChatMessageType {

	MESSAGE("MG"),
	NOTIFICATION_NEW_GROUP("NG"),
	NOTIFICATION_LEAVE_GROUP("LG"),
	NOTIFICATION_DELETE_MEMBER("DM"),
	NOTIFICATION_SUBJECT_CHANGE("EG"),
	NOTIFICATION_NEW_MEMEBER("NM"),
	NOTIFICATION_DELETE_GROUP("DG"),
	NOTIFICATION_JOIN_GROUP("JG");
	private String code;

	GroupChatMessageType(String code) {
		this.code = code;
	}
	
	public static GroupChatMessageType fromCode(String code) {
		if (code == null)
			return null;
		
		for (GroupChatMessageType type : GroupChatMessageType.values()) {
			if (code.equalsIgnoreCase(type.code))
				return type;
		}
		return null;
	}
}
