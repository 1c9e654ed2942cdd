/*
 * Balance source that keeps a listener set and, on every refresh, runs a new ApiBalanceRequest
 * that reports back through notifyListeners; it caches nothing.
 */
package com.calrevex.one.features.balance;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ApiBalanceSource implements BalanceSource {
    private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public ApiBalanceSource() {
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
        // The event and params are ignored, so any RefreshEvent starts a fresh request.
        ApiBalanceRequest task = new ApiBalanceRequest(this);
        task.execute();
    }

    void notifyListeners(Balance balance) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((BalanceListener) iterator.next()).onBalanceChanged(balance);
        }
    }

    @Override
    public Balance getBalance() {
        // No value is stored, so each call returns a new placeholder Balance, and building it also
        // rewrites the saved currency settings.
        return new Balance("-1", -1.0, "");
    }
}
