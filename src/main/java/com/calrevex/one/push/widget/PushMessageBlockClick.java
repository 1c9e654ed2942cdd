/*
 * Click handler that passes the owner's callerLink as link and phoneNumber as display name to
 * onBlockContact.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushMessageBlockClick implements View.OnClickListener {
	final PushMessageContent owner;

	PushMessageBlockClick(PushMessageContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onBlockContact(owner.callerLink, owner.phoneNumber);
	}
}
