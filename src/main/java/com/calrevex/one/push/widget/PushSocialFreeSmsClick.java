package com.calrevex.one.push.widget;

import android.view.View;

class PushSocialFreeSmsClick implements View.OnClickListener {
	final PushSocialContent owner;

	PushSocialFreeSmsClick(PushSocialContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// Needs setListener on the owner; the fields are read at click time.
		owner.listener.onSocialFreeSms(owner.address, owner.displayName);
	}
}
