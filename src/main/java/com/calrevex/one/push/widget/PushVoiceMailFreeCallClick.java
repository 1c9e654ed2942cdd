/*
 * Click handler that passes the owner's address and displayName, read at click time, to
 * onVoiceFreeCall.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushVoiceMailFreeCallClick implements View.OnClickListener {
	final PushVoiceMailContent owner;

	PushVoiceMailFreeCallClick(PushVoiceMailContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onVoiceFreeCall(owner.address, owner.displayName);
	}
}
