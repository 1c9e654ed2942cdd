/*
 * Click handler that calls onVoiceListen with a fixed action of 0 and the owner's address.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushVoiceMailListenClick implements View.OnClickListener {
	final PushVoiceMailContent owner;

	PushVoiceMailListenClick(PushVoiceMailContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onVoiceListen(0, owner.address);
	}
}
