/*
 * Receives the single top-up action from the payment-required push widget.
 */
package com.calrevex.one.push.widget;

public interface PaymentRequiredListener {
	void onTopUp();
}
