/*
 * Forwards balance changes to the activity's handler as message 5, so DialerStatusHandler updates
 * the balance button on the handler's thread.
 */
package com.calrevex.one.dialer;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import com.calrevex.one.features.balance.Balance;
import com.calrevex.one.features.balance.BalanceListener;
import com.calrevex.one.features.balance.bonus.BonusItem;

class DialerBalanceListener implements BalanceListener {
	final DialerActivity activity;

	DialerBalanceListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBalanceChanged(Balance balance) {
		// balance must be non-null. Its text becomes msg.obj, which DialerStatusHandler casts to
		// String.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(5,
				balance.getText()));
	}

	@Override
	public void onBonusChanged(CopyOnWriteArrayList bonus) {
		for (Iterator i = bonus.iterator(); i.hasNext();) {
			BonusItem bi = (BonusItem) i.next();

		}
	}

}
