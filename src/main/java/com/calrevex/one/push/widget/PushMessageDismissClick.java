/*
 * Click handler that only forwards the dismissal to the owning PushMessageContent's listener.
 */
package com.calrevex.one.push.widget;

import android.view.View;

class PushMessageDismissClick implements View.OnClickListener {
	final PushMessageContent owner;

	PushMessageDismissClick(PushMessageContent owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.listener.onDismiss();
	}
}
