package com.calrevex.one.contacts;

import android.view.View;

import com.voipswitch.a.CallLog;
import com.voipswitch.a.CallLogEntry;
import com.voipswitch.util.Logger;

/**
 * Bound to one call log entry when created, and a click removes that entry from the given log.
 */
class RemoveEntryClickListener implements View.OnClickListener {

    final ContactInfoActivity activity;
    final CallLog callLog;
    final CallLogEntry entry;

    RemoveEntryClickListener(ContactInfoActivity activity, CallLog callLog, CallLogEntry entry) {
        this.activity = activity;
        this.callLog = callLog;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        Logger.info("ContactInfoActivity: on btn remove Entry");
        // The list is not refreshed here. It changes only through whatever follows this CallLog.
        callLog.remove(entry);
    }
}
