/*
 * Click handler that passes the owner's callerLink and phoneNumber, read at click time, to its
 * listener's onSocialFreeSms.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushCallInfoOtherClick implements View.OnClickListener {
	final PushCallInfoContent owner;

	PushCallInfoOtherClick(PushCallInfoContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onSocialFreeSms(owner.callerLink, owner.phoneNumber);
	}
}
