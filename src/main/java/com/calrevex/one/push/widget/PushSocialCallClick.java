package com.calrevex.one.push.widget;

import android.view.View;

class PushSocialCallClick implements View.OnClickListener {
	final PushSocialContent owner;

	PushSocialCallClick(PushSocialContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// Uses the address and displayName from the owner's last intent.
		owner.listener.onSocialCall(owner.address, owner.displayName);
	}
}
