/*
 * Exercises the calls log store directly against the Robolectric application: four calls are
 * added, each one counted by a registered listener, then read back by direction and by number,
 * summed by duration, and deleted one at a time, by number, by type and all at once. Each
 * deletion's expected count follows from the rows the previous step left, so the steps must run in
 * this order.
 */
package com.calrevex.one.callslog;

import static org.junit.Assert.assertEquals;

import com.voipswitch.calllog.CallRecord;
import com.voipswitch.calllog.CallsLogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calls log table behind getCallsLog(): what the log screens and the contact screen read and delete. */
@RunWith(RobolectricTestRunner.class)
public class CallsLogStoreTest {

    @Test
    public void callsAreReadAndDeletedByDirectionAndNumber() {
        CallsLog log = new CallsLog(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener increment a count the test can read,
        // because captured locals must be effectively final.
        final int[] changes = new int[1];
        log.addListener(new CallsLogListener() {
            @Override
            public void onCallsLogChanged() {
                changes[0]++;
            }
        });
        log.addCall("alice", "Alice", CallsLog.TYPE_INCOMING, 200, 1000, 60);
        log.addCall("alice", "Alice", CallsLog.TYPE_OUTGOING, 200, 2000, 30);
        log.addCall("alice", "Alice", CallsLog.TYPE_MISSED, 487, 3000, 0);
        log.addCall("bob", "Bob", CallsLog.TYPE_OUTGOING, 200, 4000, 10);
        // One notification per addCall: four adds give exactly 4.
        assertEquals(4, changes[0]);

        // incoming includes missed calls; newest first
        CallRecord[] incoming = log.getIncoming("alice");
        assertEquals(2, incoming.length);
        assertEquals(CallsLog.TYPE_MISSED, incoming[0].getType());
        assertEquals(1, log.getOutgoing("alice").length);
        // Type -1 with a null number means no filter; bob's call at time 4000 is the newest, so it
        // comes first.
        assertEquals("bob", log.getEntries(-1, null)[0].getNumber());
        // 60 + 30 + 0 + 10 = 100 seconds over every row; the next line narrows to alice's outgoing
        // call only, which gives 30.
        assertEquals(100, log.getTotalDuration(-1, null));
        assertEquals(30, log.getTotalDuration(CallsLog.TYPE_OUTGOING, "alice"));

        // the missed view clears type 2 only; a row's "delete all" clears its number
        log.clearLogOfType(CallsLog.TYPE_MISSED, null);
        // The four rows minus the one missed call leave 3.
        assertEquals(3, log.getEntries(-1, null).length);
        // Bob has only the one outgoing row, so removing all of his number leaves alice's incoming
        // and outgoing calls: 2.
        log.removeAll(log.getOutgoing("bob")[0]);
        assertEquals(2, log.getEntries(-1, null).length);
        log.remove(log.getOutgoing("alice")[0]);
        assertEquals(0, log.getOutgoing("alice").length);
        log.clearLog(null);
        assertEquals(0, log.getEntries(-1, null).length);
    }
}
