/*
 * Registers its callback with the VPS client only while at least one listener exists, so the
 * client's balance reports reach listeners through VpsBalanceCallback. REFRESH asks the client for
 * the account state, and the answer arrives later through that callback.
 */
package com.calrevex.one.features.balance;

import com.voipswitch.sip.AccountStateListener;
import com.voipswitch.sip.VpsClient;
import com.voipswitch.sip.VpsClientException;
import com.voipswitch.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Provides value of account balance reported by the VPS client.
 */
public class VpsBalanceSource implements BalanceSource {
    private AccountStateListener callback = new VpsBalanceCallback(this);
    CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    private VpsClient client;
    /**
     * Stops the callback from being added to the client twice when several listeners join.
     */
    private boolean registered = false;

    Balance balance = null;

    public VpsBalanceSource(VpsClient vpsClient) {
        Logger.debug("VPSBalance: <init>");
        client = vpsClient;
    }

    @Override
    public void addListener(BalanceListener stateListener) {
        if (stateListener != null) {
            listeners.add(stateListener);

            if (client != null && !registered) {
                client.addAccountListener(callback);
                registered = true;
            }
        }
    }

    @Override
    public void removeListener(BalanceListener stateListener) {
        if (stateListener != null) {
            listeners.remove(stateListener);

            // Unregisters only after the last listener is removed; removing a duplicate or unknown
            // listener while others remain changes nothing.
            if (client != null && registered && listeners.size() == 0) {
                client.removeAccountListener(callback);
                registered = false;
            }
        }
    }

    @Override
    public void refresh(RefreshEvent evt, String... params) {
        switch (evt){
            case REFRESH:
                Logger.debug("VPSBalance check(): ask VPS for balance after call end");
                try {
                    // With no client, refresh does nothing and balance stays null.
                    if (client != null) {
                        client.requestAccountState();
                    }
                } catch (VpsClientException e) {
                    Logger.warn("VPSBalance.check Problem with retrieving account state", e);
                }
                break;
        }
    }

    @Override
    public Balance getBalance() {
        // Null until the callback receives its first report.
        return balance;
    }
}
