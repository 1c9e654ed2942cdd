/*
 * Click handler that passes the owning PushCallInfoContent's callerLink and phoneNumber, read at
 * click time, to onSocialCall.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushCallInfoAcceptClick implements View.OnClickListener {
	final PushCallInfoContent owner;

	PushCallInfoAcceptClick(PushCallInfoContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onSocialCall(owner.callerLink, owner.phoneNumber);
	}
}
