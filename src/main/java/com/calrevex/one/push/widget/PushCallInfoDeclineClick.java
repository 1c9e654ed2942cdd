/*
 * Click handler that passes the owning PushCallInfoContent's callerLink and phoneNumber, read at
 * click time, to its listener's onSocialVideoCall.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushCallInfoDeclineClick implements View.OnClickListener {
	final PushCallInfoContent owner;

	PushCallInfoDeclineClick(PushCallInfoContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onSocialVideoCall(owner.callerLink, owner.phoneNumber);
	}
}
