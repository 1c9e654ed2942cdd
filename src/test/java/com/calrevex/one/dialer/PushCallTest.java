/*
 * Simulates push messages reaching the app as broadcasts and checks the calls they create or end.
 * push builds one broadcast whose key picks the kind, ic for a call invite and mc for a missed
 * call, and whose extras carry the caller and the parked call id park42. logIn logs in, starts
 * CallsSeen and clears started activities, so each test reads only the activities it caused
 * itself.
 */
package com.calrevex.one.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.push.PushNotificationActivity;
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

@RunWith(RobolectricTestRunner.class)
public class PushCallTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    private final Application app = RuntimeEnvironment.getApplication();
    private CallsSeen seen;

    @Before
    public void logIn() throws Exception {
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        seen = CallsSeen.watch();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stop() throws Exception {
        seen.endAll();
    }

    private void push(String key, String caller) {
        // Sent to the app's own package with the push receive action so the app's receiver handles
        // it; cl and cdn both carry the caller's number.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("key", key).putExtra("cl", caller).putExtra("cdn", caller).putExtra("ci", "park42")
                .putExtra("ct", "v"));
    }

    /** J23: a pushed call invite rings on the calling screen; Accept calls the parking user 9999 for the pushed target. */
    @Test
    public void pushedCallIsPickedUpFromParking() throws Exception {
        push("ic", "4930777");
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1 && seen.calls[0].isIncoming()));
        NewCallingActivity screen = CallsSeen.screen();
        screen.findViewById(R.id.call_incoming_accept).performClick();
        // After Accept the call has no engine id until the app dials out, so waitFor polls until
        // getCallId is no longer negative.
        assertTrue(LoggedIn.waitFor(() -> ((AbstractSipCall) seen.calls[0]).getCallId() >= 0));
        int id = ((AbstractSipCall) seen.calls[0]).getCallId();
        // The dial goes to 9999 on the portal domain and carries park42 as its target, not the
        // caller's number.
        assertEquals("sip:9999@sip.portal.test;lr;transport=tls", PJSIPWrapper.getCallValue("uri", id));
        assertEquals("park42", PJSIPWrapper.getCallValue("target", id));
        PJSIPWrapper.deliverAnswer(id);
        assertTrue(LoggedIn.waitFor(() -> seen.calls[0].isEstablished()));
    }

    /** A missed-call push ends the caller's parked call (and any later call of theirs: keep the number to this test), opens the call panel and notifies; with push off a pushed call is dropped. */
    @Test
    public void missedCallPushEndsTheParkedCallAndNotifies() throws Exception {
        push("ic", "4930444");
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1));
        // Cleared again so the panel read below is the one the missed-call push opens.
        shadowOf(app).clearNextStartedActivities();
        push("mc", "4930444");
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 0));
        // A one-element array lets the lambda keep the intent it polls, since a lambda cannot
        // assign a local variable.
        Intent[] panel = new Intent[1];
        assertTrue(LoggedIn.waitFor(() -> (panel[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(PushNotificationActivity.class.getName(), panel[0].getComponent().getClassName());
        // The panel is built from that intent and set up before notification 4 is checked.
        Robolectric.buildActivity(PushNotificationActivity.class, panel[0]).setup();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getNotification(4) != null);

        // With push notifications off in settings, an invite push must add no call; idling the
        // main looper lets the broadcast be handled before the count is read.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_push_notifications").setValue(false);
        push("ic", "4930666");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, seen.calls.length);
    }
}
