package com.calrevex.one.features.balance;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Protocol for receiving updates on account balance
 * @see Balance
 */
public interface BalanceListener {
    /**
     * Can be called on a worker thread, such as BalanceFetchThread.
     */
    public void onBalanceChanged(Balance balance);
    public void onBonusChanged(CopyOnWriteArrayList currentBonuses);
}
