/*
 * Parses a group chat tag, found anywhere in a SIP message body, into type, group id, message id,
 * members and body. Parsing happens once, in the constructor, and the getters only read the
 * results. When the pattern does not match, the failure is logged and every field keeps its
 * default, so type is null and groupId is 0.
 */
package com.calrevex.one.sip;

import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a group chat message
 */
public class GroupChatMessage {

	/**
	 * Example: [GC M:'MG' GID:42 MID:7 MB:['a','b']]hi gives MESSAGE, group 42, message id 7,
	 * members a and b, and body hi. The MB part and its brackets are optional, and the body may
	 * span several lines.
	 */
	private static final Pattern groupChatPattern = Pattern.compile(
			"\\[GC M:\\'(\\w*)\\' GID:(\\d+) MID:(\\d+)(?: MB:\\[?([^\\]]*)\\]?)?](.*)",
					Pattern.DOTALL + Pattern.CASE_INSENSITIVE);

	private GroupChatMessageType type;
	private long groupId;
	private String[] members;
	private String body;
	private String messageId;

	public GroupChatMessage(String sipMessageBody) {
		parse(sipMessageBody);
	}

	private void parse(String sipMessageBody) {
		
		Matcher matcher = groupChatPattern.matcher(sipMessageBody);
		if (matcher.find()) {
			type = GroupChatMessageType.fromCode(matcher.group(1));
			groupId = Long.parseLong(matcher.group(2).trim());
			messageId = matcher.group(3);
			members = splitMembers(matcher.group(4));
			body = matcher.group(5);
		} else {
			Logger.info("Parsing GroupChatMessage error");
		}
	}

	private String[] splitMembers(String memberString) {
		// A missing or empty member list gives null, not an empty array.
		return !StringUtils.isEmpty(memberString) ? memberString.replaceAll("'", "").split(",") : null;
	}

	public GroupChatMessageType getType() {
		return type;
	}

	public long getGroupId() {
		return groupId;
	}

	public String getBody() {
		return body;
	}

	public String[] getMembers() {
		return members;
	}

	
	
}
