/*
 * Account listener that VpsBalanceSource registers with the VPS client. Each balance report
 * replaces the source's stored Balance and is passed on to its listeners; status and error reports
 * are ignored.
 */
package com.calrevex.one.features.balance;

import com.voipswitch.sip.AccountError;
import com.voipswitch.sip.AccountStateListener;
import com.voipswitch.sip.VpsClient;

import java.util.concurrent.CopyOnWriteArraySet;

class VpsBalanceCallback implements AccountStateListener {
    final VpsBalanceSource owner;

    VpsBalanceCallback(VpsBalanceSource _owner) {
        owner = _owner;
    }

    @Override
    public void onBalance(VpsClient client, String balanceText) {
        // Runs on whichever thread the client uses for the callback.
        owner.balance = new Balance(balanceText, -1.0, "");
        for (BalanceListener listener : (CopyOnWriteArraySet<BalanceListener>) owner.listeners) {
            listener.onBalanceChanged(owner.balance);
        }
    }

    @Override
    public void onStatus(VpsClient client, String s) {
    }

    @Override
    public void onError(VpsClient client, AccountError craError) {
    }
}
