// Stand-in for the vendor SDK's group-chat thread (com.voipswitch.history.GroupThread, also named
// conversations.GroupConversationEntry by the app), written from the app's calls: a MessageThread
// of group-chat messages, identified by their chat id.
package com.voipswitch.history;

import com.voipswitch.messages.GroupChatMessage;

import java.util.Vector;

public class GroupThread extends MessageThread {

	public GroupThread(Vector messages, int type) {
		super(messages, type);
	}

	public long getGroupId() {
		GroupChatMessage last = (GroupChatMessage) getLastMessage();
		return last == null ? -1 : last.getChatId();
	}

	@Override
	public long getId() {
		return getGroupId();
	}
}
