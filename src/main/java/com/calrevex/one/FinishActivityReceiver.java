package com.calrevex.one;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that finishes the activity held by its FinishRequestReceiver whenever a
 * broadcast it is registered for arrives. The intent's contents are never read.
 */
class FinishActivityReceiver extends BroadcastReceiver {
    final FinishRequestReceiver requestReceiver;
    
    FinishActivityReceiver(FinishRequestReceiver requestReceiver) {
        this.requestReceiver = requestReceiver;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        this.requestReceiver.activity.finish();
    }
}
