/*
 * Forwards every broadcast it receives to SipManager.onAccountsChanged, ignoring the intent's
 * contents; SipManager registers it for the accounts action.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccountsReceiver extends BroadcastReceiver {

    final SipManager manager;

    AccountsReceiver(SipManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.onAccountsChanged();
    }
}
