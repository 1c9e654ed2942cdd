/*
 * Receives balance and bonus updates from the balance source and posts each one to
 * RechargeActivity's uiHandler as a runnable, so the activity's views change on the main thread.
 */
package com.calrevex.one.features.recharge;

import com.calrevex.one.features.balance.Balance;

import java.util.concurrent.CopyOnWriteArrayList;

class RechargeBalanceListener implements com.calrevex.one.features.balance.BalanceListener {
	final RechargeActivity activity;

	RechargeBalanceListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBalanceChanged(Balance balance) {
		activity.uiHandler.post(new BalanceUpdateRunnable(this, balance));

	}

	@Override
	public void onBonusChanged(CopyOnWriteArrayList list) {
		activity.uiHandler.post(new BonusListRunnable(this, list));
	}
}
