/*
 * Ties voicemail notifications to the SIP account lifecycle. start registers an MwiReceiver for
 * the "com.calrevex.one.MWI" broadcast, but only when voicemail is enabled in the settings, and
 * stop removes it again. The receiver is created once per manager and reused for each register and
 * unregister.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.BaseMwiManager;
import com.voipswitch.sip.SipAccount2;

public class MwiManager extends BaseMwiManager {
    Context context;
    private BroadcastReceiver mwiReceiver = new MwiReceiver(this);

    protected MwiManager(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void start(SipAccount2 account) {
        super.start(account);
        registerMwiReceiver();
    }

    @Override
    public void registerMwiReceiver() {
        if (VippieApplication.getSettings().isVoicemailEnabled()){
            context.registerReceiver(mwiReceiver, new IntentFilter("com.calrevex.one.MWI"));
        }
    }

    @Override
    protected void stop() {
        super.stop();
        unregisterMwiReceiver();
    }

    @Override
    public void unregisterMwiReceiver() {
        // Android throws when asked to unregister a receiver that was never registered, as happens
        // when voicemail was off at start; that exception is dropped.
        try {
            context.unregisterReceiver(mwiReceiver);
        } catch (Exception e) {
        }

    }
}
