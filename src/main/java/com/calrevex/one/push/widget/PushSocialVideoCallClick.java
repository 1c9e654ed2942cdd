package com.calrevex.one.push.widget;

import android.view.View;

class PushSocialVideoCallClick implements View.OnClickListener {
	final PushSocialContent owner;

	PushSocialVideoCallClick(PushSocialContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// Needs setListener; sends the address and name from the last intent.
		owner.listener.onSocialVideoCall(owner.address, owner.displayName);
	}
}
