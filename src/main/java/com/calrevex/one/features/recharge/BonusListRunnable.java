/*
 * Passes a bonus list to the recharge screen to rebuild its bonus rows when run, so the rebuild
 * can be queued on the screen's UI handler.
 */
package com.calrevex.one.features.recharge;

import java.util.concurrent.CopyOnWriteArrayList;

class BonusListRunnable implements Runnable {
	final RechargeBalanceListener listener;
	final CopyOnWriteArrayList bonuses;
	
	BonusListRunnable(RechargeBalanceListener listener, CopyOnWriteArrayList bonuses) {
		this.listener = listener;
		this.bonuses = bonuses;
	}

	@Override
	public void run() {
		listener.activity.updateBonusList(bonuses);
	}
}
