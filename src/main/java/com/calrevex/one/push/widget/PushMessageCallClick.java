/*
 * Click handler that passes the owner's callerLink as link and phoneNumber as display name to
 * onCallContact.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushMessageCallClick implements View.OnClickListener {
	final PushMessageContent owner;

	PushMessageCallClick(PushMessageContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onCallContact(owner.callerLink, owner.phoneNumber);
	}
}
