/*
 * Click handler that passes the owner's address and displayName, read at click time, to
 * onVoiceFreeSms.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushVoiceMailFreeSmsClick implements View.OnClickListener {
	final PushVoiceMailContent owner;

	PushVoiceMailFreeSmsClick(PushVoiceMailContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onVoiceFreeSms(owner.address, owner.displayName);
	}
}
