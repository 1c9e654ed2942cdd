package com.calrevex.one.push.widget;

import android.view.View;

/**
 * Forwards top up button clicks to the payment listener.
 */
class PushPaymentTopUpClick implements View.OnClickListener {
	final PushPaymentRequiredContent owner;

	PushPaymentTopUpClick(PushPaymentRequiredContent payment) {
		this.owner = payment;
	}
	
	@Override
	public void onClick(View view) {
		// Needs setListener on the owner first; the listener is read on each click.
		owner.listener.onTopUp();
	}
}
