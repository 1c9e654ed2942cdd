/*
 * Payment callback holding the top-up screen; it declares no methods of its own.
 */
package com.calrevex.one.features.recharge;

import com.calrevex.one.payment.PaymentCallback;

/**
 * The top-up screen as the listener of its payment handler.
 */
class PaymentListener implements PaymentCallback {
	final RechargeActivity activity;

	PaymentListener(RechargeActivity activity) {
		this.activity = activity;
	}
}
