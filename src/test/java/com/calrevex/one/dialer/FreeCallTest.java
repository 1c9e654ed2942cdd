/*
 * Logs in, fills the call log with a single incoming call and opens the log tab. The tests then
 * call that entry from its details screen or from its row menu and follow the call through
 * CallsSeen and PJSIPWrapper. Before each test CallsSeen starts watching and the recorded activity
 * starts are cleared, so each test sees only its own; after each test any remaining calls are
 * ended.
 */
package com.calrevex.one.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ContextMenu;
import android.widget.AdapterView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.callslog.CallsLog;
import com.calrevex.one.callslog.CallsLogActivity;
import com.calrevex.one.contacts.ContactInfoActivity;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.sip.AbstractSipCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FreeCallTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    private CallsLogActivity log;
    private CallsSeen seen;

    @Before
    public void openCallsLog() throws Exception {
        portal.start();
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        // Watching starts before any call is placed, so the first update is not missed.
        seen = CallsSeen.watch();
        // Clearing first makes the entry added next row 0 and the only row the adapter counts.
        CallsLog.getInstance().clearLog(null);
        CallsLog.getInstance().addCall("4930777", "Ann", CallsLog.TYPE_INCOMING, 200, 1000, 60);
        // Child 3 of the tab widget is the calls log tab.
        tabs.getTabWidget().getChildAt(3).performClick();
        log = (CallsLogActivity) tabs.getCurrentActivity();
        LoggedIn.waitFor(() -> log.getListAdapter().getCount() == 1);
        // Drops the starts from login, so the next recorded start is the one the test itself
        // causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void stop() throws Exception {
        seen.endAll();
    }

    /** J19: the free call button of a caller's details calls the app user on the host of their number and opens the calling screen. */
    @Test
    public void freeCallFromTheCallersDetailsReachesTheAppUser() throws Exception {
        // Clicking row 0 starts the details screen for that caller.
        log.getListView().performItemClick(null, 0, 0);
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.freecall).performClick();
        // Waits for one call in state 3 before reading the engine's values, which are keyed by the
        // call id.
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1 && seen.calls[0].getState() == 3));
        int id = ((AbstractSipCall) seen.calls[0]).getCallId();
        // The call goes to the number as the user at the portal's SIP host, with no int prefix.
        assertEquals("sip:4930777@sip.portal.test;lr;transport=tls", PJSIPWrapper.getCallValue("uri", id));
        assertEquals(false, PJSIPWrapper.getCallValue("video", id));
        // The calling screen is brought up before the answer is delivered.
        CallsSeen.screen();
        PJSIPWrapper.deliverAnswer(id);
        assertTrue(LoggedIn.waitFor(() -> seen.calls[0].isEstablished()));
    }

    /** A call from the log's row menu follows the default-call setting: 0 asks audio or video, 2 calls with video. */
    @Test
    public void defaultCallSettingAsksOrCallsWithVideo() throws Exception {
        // With setting 0 the menu call places nothing yet; a mode dialog appears, and video is
        // picked from it.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_default_call").setValue(0);
        log.onMenuItemSelected(0, callRow());
        assertTrue(seen.calls.length == 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.callmode_dialog_video).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1));
        int id = ((AbstractSipCall) seen.calls[0]).getCallId();
        assertEquals(true, PJSIPWrapper.getCallValue("video", id));
        // Hung up and awaited, so the second part starts with no calls.
        PJSIPWrapper.hangupCall(id);
        LoggedIn.waitFor(() -> seen.calls.length == 0);

        // With setting 2 the call goes out with video and no dialog.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_default_call").setValue(2);
        log.onMenuItemSelected(0, callRow());
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1));
        assertEquals(true, PJSIPWrapper.getCallValue("video", ((AbstractSipCall) seen.calls[0]).getCallId()));
    }

    private static RoboMenuItem callRow() {
        // Menu item 3 whose menu info points at list position 0, the form the log's row menu
        // receives.
        return new RoboMenuItem(3) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        };
    }
}
