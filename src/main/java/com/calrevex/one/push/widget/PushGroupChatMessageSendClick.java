/*
 * Send handler for a group message: it reads the reply box text at click time and sends it with
 * groupId as the link and an empty display name.
 */
package com.calrevex.one.push.widget;

import android.view.View;

import com.voipswitch.util.Logger;

class PushGroupChatMessageSendClick implements View.OnClickListener {
	final PushGrupChatMessageContent owner;

	PushGroupChatMessageSendClick(PushGrupChatMessageContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		String message = owner.replyEditText.getText().toString();
		Logger.debug("GroupChatMesage SEND: address: " + owner.groupId);
		owner.listener.onMessageSent(owner.groupId, "", message);
	}
}
