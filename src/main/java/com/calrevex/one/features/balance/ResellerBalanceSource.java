/*
 * Balance source that starts a ResellerBalanceRequest on every refresh and keeps the last Balance
 * it receives; setBalance is the only path that updates the cached value and notifies listeners.
 */
package com.calrevex.one.features.balance;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ResellerBalanceSource implements BalanceSource {
    private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    private Balance balance;

    public ResellerBalanceSource() {
    }

    @Override
    public void addListener(BalanceListener stateListener) {
        if (stateListener != null) {
            this.listeners.add(stateListener);
        }
    }

    @Override
    public void removeListener(BalanceListener stateListener) {
        if (stateListener != null) {
            this.listeners.remove(stateListener);
        }
    }

    @Override
    public void refresh(RefreshEvent evt, String... params) {
        // The event and params are ignored.
        ResellerBalanceRequest task = new ResellerBalanceRequest(this);
        task.execute();
    }

    void setBalance(Balance balance) {
        // The value is stored before listeners are notified, so a listener that calls getBalance
        // sees the new value.
        this.balance = balance;

        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((BalanceListener) iterator.next()).onBalanceChanged(balance);
        }
    }

    @Override
    public Balance getBalance() {
        // Returns null until the first successful response, because nothing sets the value
        // earlier.
        return this.balance;
    }
}
