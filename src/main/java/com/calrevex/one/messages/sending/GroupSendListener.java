/*
 * Maps the group provider's replies to sender state. Success and member-count replies clear the
 * sending flag, while an error stores the pending entry and sets the flag.
 */
package com.calrevex.one.messages.sending;

import com.calrevex.one.messages.groupchat.GroupListener;

class GroupSendListener extends GroupListener {

	final GroupMessageSender sender;

	GroupSendListener(GroupMessageSender sender) {
		this.sender = sender;
	}

	@Override
	public void onSuccess(String s) {
		sender.setSending(false);
	}

	@Override
	public void onMemberCount(int count) {
		sender.setSending(false);
	}

	@Override
	public void onError(String s) {
		sender.sendPendingMessage();
		sender.setSending(true);
	}
}
