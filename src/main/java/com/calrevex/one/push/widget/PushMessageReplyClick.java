/*
 * Click handler that opens the conversation, passing flags, then phoneNumber as sipAddress and
 * callerLink as phoneNumber.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushMessageReplyClick implements View.OnClickListener {
	final PushMessageContent owner;

	PushMessageReplyClick(PushMessageContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onOpenMessage(owner.flags, owner.phoneNumber, owner.callerLink);
	}
}
