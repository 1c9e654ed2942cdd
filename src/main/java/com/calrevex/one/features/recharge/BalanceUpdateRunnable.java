/*
 * Copies a new balance's text into the recharge screen's balance view when run, so the update can
 * be queued on that screen's UI handler.
 */
package com.calrevex.one.features.recharge;

import com.calrevex.one.features.balance.Balance;

class BalanceUpdateRunnable implements Runnable {
	final RechargeBalanceListener listener;
	final Balance balance;

	BalanceUpdateRunnable(RechargeBalanceListener listener, Balance newBalance) {
		this.listener = listener;
		this.balance = newBalance;
	}

	@Override
	public void run() {
		listener.activity.setBalanceText(balance.getText());
	}
}
