/*
 * Tests the calls-log tab against a log filled with three calls, one incoming, one outgoing and
 * one missed, newest first. Through the options menu the test sums durations, switches filters and
 * views, and deletes all calls in the outgoing view. It then uses context-menu rows to place a
 * call, open the contact details and delete a row. A calls listener collects the SIP calls so the
 * placed call's URI can be checked.
 */
package com.calrevex.one.callslog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactInfoActivity;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallsListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CallsLogScreenTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    /** J26: tab 3 lists the calls; Missed, the view dialog, total duration, row actions and delete all act on the shown view. */
    @Test
    public void callsLogFiltersSumsAndDeletes() throws Exception {
        portal.start();
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        CallsLog log = CallsLog.getInstance();
        // The log is emptied first, so only the three calls added below are counted.
        log.clearLog(null);
        // Durations are in seconds: 60 + 3665 + 0 = 3725 s, which is shown as "01:02:05".
        log.addCall("int48600100200", "Alice", CallsLog.TYPE_INCOMING, 200, 1000, 60);
        log.addCall("bob", "bob", CallsLog.TYPE_OUTGOING, 200, 2000, 3665);
        log.addCall("carol", "carol", CallsLog.TYPE_MISSED, 487, 3000, 0);
        tabs.getTabWidget().getChildAt(3).performClick();
        CallsLogActivity screen = (CallsLogActivity) tabs.getCurrentActivity();
        LoggedIn.waitFor(() -> screen.adapter.getCount() == 3);
        // Carol, added last with the latest time (3000), is listed first.
        assertEquals("carol", screen.adapter.getEntry(0).getNumber());

        // Option 1 shows the total duration of the calls in the current list.
        screen.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals("01:02:05", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        screen.findViewById(R.id.call_log_filter_missed).performClick();
        LoggedIn.waitFor(() -> screen.adapter.getCount() == 1);
        assertEquals("carol", screen.adapter.getEntry(0).getNumber());

        screen.onOptionsItemSelected(new RoboMenuItem(0));
        AlertDialog views = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(views).clickOnItem(2);
        // After view item 2 only bob's outgoing call is listed, so the total becomes 3665 s, shown
        // as "01:01:05".
        LoggedIn.waitFor(() -> screen.adapter.getCount() == 1 && "bob".equals(screen.adapter.getEntry(0).getNumber()));
        screen.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals("01:01:05", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // delete all in the outgoing view clears outgoing calls only
        screen.onOptionsItemSelected(new RoboMenuItem(2));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoggedIn.waitFor(() -> screen.adapter.getCount() == 0);
        // With bob deleted, the in/out filter lists carol at position 0 and Alice's incoming call
        // at position 1.
        screen.findViewById(R.id.call_log_filter_in_out).performClick();
        LoggedIn.waitFor(() -> screen.adapter.getCount() == 2);

        // row actions: a paid number is called, details opens the contact screen, delete drops the row
        final SipCall[][] calls = {new SipCall[0]};
        VippieApplication.getSipManager().getCallManager().addCallsListener(new SipCallsListener() {
            @Override
            protected void onCallsUpdated(SipCall[] current, SipCall active) {
                calls[0] = current;
            }
        });
        // Row action 3 on position 1 calls Alice's number; the test waits until the newest call's
        // URI user is that number.
        screen.onMenuItemSelected(0, row(3, 1));
        LoggedIn.waitFor(() -> calls[0].length > 0 && "int48600100200".equals(calls[0][calls[0].length - 1].getUri().getUser()));
        assertEquals("int48600100200", calls[0][calls[0].length - 1].getUri().getUser());
        VippieApplication.getSipManager().getCallManager().hangup(calls[0][calls[0].length - 1]);
        // Started activities are cleared so the next one read is the details screen and not one
        // the call started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        screen.onMenuItemSelected(0, row(1, 1));
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("int48600100200", details.getStringExtra("extra_call_log_login"));
        // Row action 2 deletes position 1, Alice, which leaves only carol.
        screen.onMenuItemSelected(0, row(2, 1));
        LoggedIn.waitFor(() -> screen.adapter.getCount() == 1);
        assertEquals("carol", screen.adapter.getEntry(0).getNumber());
    }

    /**
     * A menu item whose context info gives the same position and id for a row with no view, as a
     * long press on that row would.
     */
    private static RoboMenuItem row(int id, final int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }
}
