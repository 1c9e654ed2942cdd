/*
 * Send handler: it reads the reply box text when clicked, logs the target, and sends the text with
 * callerLink as the link and phoneNumber as the display name.
 */
package com.calrevex.one.push.widget;

import android.view.View;

import com.voipswitch.util.Logger;

class PushMessageSendClick implements View.OnClickListener {
	final PushMessageContent owner;

	PushMessageSendClick(PushMessageContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		String message = owner.replyEditText.getText().toString();
		Logger.debug("Mesage SEND: address: " + owner.callerLink + " displayname: " + owner.phoneNumber);
		owner.listener.onMessageSent(owner.callerLink, owner.phoneNumber, message);
	}
}
