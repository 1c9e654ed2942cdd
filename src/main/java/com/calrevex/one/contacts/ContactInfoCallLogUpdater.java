/*
 * Reloads the incoming and outgoing call log entries for the activity's login and runs each
 * non-empty array through the activity's filter. Each result goes into its adapter. The activity
 * finishes when both lookups return null, and the adapters are refreshed in every case.
 */
package com.calrevex.one.contacts;

import com.voipswitch.util.Logger;

class ContactInfoCallLogUpdater implements Runnable {

    final ContactInfoActivity activity;

    ContactInfoCallLogUpdater(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info("ContactInfoActivity: callog Changed!");
        activity.incomingCallLog = activity.callLogManager.getIncomingEntries(activity.callLogLogin);
        if (activity.incomingCallLog != null) {
            Logger.info("ContactInfoActivity: setup incomingEntries");

            if (activity.incomingCallLog.length > 0) {
                // Filtering is skipped for empty arrays, so an empty array reaches the adapter
                // unchanged.
                activity.incomingCallLog = activity.filterCallLog(activity.incomingCallLog);
            }
        }
        activity.incomingAdapter.setEntries(activity.incomingCallLog);

        activity.outgoingCallLog = activity.callLogManager.getOutgoingEntries(activity.callLogLogin);
        if (activity.outgoingCallLog != null) {
            Logger.info("ContactInfoActivity: setup outgoingEntries");

            if (activity.outgoingCallLog.length > 0) {
                activity.outgoingCallLog = activity.filterCallLog(activity.outgoingCallLog);
            }
        }
        activity.outgoingAdapter.setEntries(activity.outgoingCallLog);

        // Finishing needs both to be null; if one lookup returns an array, even an empty one, the
        // activity stays open.
        if ((activity.incomingCallLog == null) && (activity.outgoingCallLog == null)) {
            activity.finish();
        }

        activity.refreshAdapters();
    }
}
