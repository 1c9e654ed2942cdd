/*
 * Forwards registration-state broadcasts, which SipManager registers it for, to
 * SipManager.onRegStateChanged along with the state code and its info text.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RegStateReceiver extends BroadcastReceiver {

    final SipManager manager;

    RegStateReceiver(SipManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getInt yields 0 when the state extra is absent.
        int regstate = intent.getExtras().getInt(
                "EXTRA_REGSTATE");

        String regstateInfo = intent.getExtras().getString(
                "EXTRA_REGSTATE_INFO");

        manager.onRegStateChanged(regstate, regstateInfo);
    }
}
