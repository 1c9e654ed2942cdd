/*
 * Click handler that opens the group conversation, passing the owner's flags, callerLink as
 * sipAddress and groupId as phoneNumber.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushGroupChatMessageCallClick implements View.OnClickListener {
	final PushGrupChatMessageContent owner;

	PushGroupChatMessageCallClick(PushGrupChatMessageContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onOpenMessage(owner.flags, owner.callerLink, owner.groupId);
	}
}
