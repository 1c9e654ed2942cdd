/*
 * Click listener bound to one call record and the store holding it; each click logs and asks the
 * store to remove that record.
 */
package com.calrevex.one.contacts;

import android.view.View;

import com.voipswitch.callslog.CallsLogStore;
import com.voipswitch.calllog.CallRecord;
import com.voipswitch.util.Logger;

class RemoveEntryClickListener implements View.OnClickListener {

    final ContactInfoActivity activity;
    final CallsLogStore callLog;
    final CallRecord entry;

    RemoveEntryClickListener(ContactInfoActivity activity, CallsLogStore callLog, CallRecord entry) {
        this.activity = activity;
        this.callLog = callLog;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        Logger.info("ContactInfoActivity: on btn remove Entry");
        callLog.remove(entry);
    }
}
