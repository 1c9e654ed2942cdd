/*
 * Fetches balance and bonus data from a web endpoint on a background BalanceFetchThread. The
 * thread hands the response to parseResponse, which reads bonuses and then the balance from one
 * JSON object. It caches the balance under a lock and notifies listeners on that same thread.
 * getBalance returns the cached value and starts a fetch when nothing is cached yet.
 */
package com.calrevex.one.features.balance;

import com.calrevex.one.features.balance.bonus.BonusList;
import com.voipswitch.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Retrieves balance from the web API
 */
public class VippieBalanceSource implements BalanceSource {
    /**
     * Guards reads and writes of balance shared between the fetch thread and callers of
     * getBalance.
     */
    private final Integer lock = 0;
    private Balance balance = null;
    private BonusList bonus = new BonusList();

    private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public VippieBalanceSource() {
    }


    @Override
    public void addListener(BalanceListener stateListener) {
        if (stateListener != null) {
            listeners.add(stateListener);
        }
    }

    @Override
    public void removeListener(BalanceListener stateListener) {
        if (stateListener != null) {
            listeners.remove(stateListener);
        }
    }

    @Override
    public void refresh(RefreshEvent evt, String... params) {
        switch (evt){
            // Only REFRESH starts a fetch; ON_REGISTRATION and params are ignored.
            case REFRESH:
                fetchBalance();
                break;
        }
    }

    private void fetchBalance() {
        Thread fetchThread = new BalanceFetchThread(this);
        fetchThread.start();
    }

    void parseResponse(String response) {
        try {
            Logger.debug("VippieBalance: " + response);
            JSONObject json = new JSONObject(response);

            // Bonus runs first, so listeners get onBonusChanged before onBalanceChanged. Each part
            // catches its own JSON errors, so a bad bonus section does not stop the balance from
            // being parsed.
            parseBonus(json);
            parseBalance(json);
        } catch (JSONException e) {
            Logger.warn("VippieBalance error parsing webapi balance response", e);
        }
    }

    private void parseBalance(JSONObject json) {
        try {
            // All three fields bt, bv and bc are required. If any is missing, or bv is not
            // numeric, the cached balance stays as it was.
            String text = json.getString("bt");
            double amount = json.getDouble("bv");
            String currency = json.getString("bc");

            Balance newBalance = new Balance(text, amount, currency);

            synchronized (lock) {
                balance = newBalance;
            }

            notifyBalanceListeners(newBalance);
        } catch (JSONException e) {
            Logger.warn("VippieBalance error parsing balance response", e);
        }
    }

    private void parseBonus(JSONObject json) {
            try {
                bonus.loadFromJson(json);
                notifyBonusListeners(bonus.getBonuses());
            } catch (JSONException e) {
                Logger.warn("VippieBalance error parsing bonus info", e);
            }
    }

    private void notifyBonusListeners(CopyOnWriteArrayList bonus) {
        for (BalanceListener listener : (CopyOnWriteArraySet<BalanceListener>) listeners) {
            listener.onBonusChanged(bonus);
        }
    }

    private void notifyBalanceListeners(Balance newBalance) {
        for (BalanceListener listener : (CopyOnWriteArraySet<BalanceListener>) listeners) {
            listener.onBalanceChanged(newBalance);
        }
    }

    @Override
    public Balance getBalance() {
        if (balance == null) {
            // The fetch is asynchronous, so this call still returns null, and every call made
            // while nothing is cached starts another thread.
            fetchBalance();
        }

        synchronized (lock) {
            return balance;
        }
    }
}
