/*
 * Checks how the calling screen handles calls the engine delivers: answered with or without video,
 * rejected, or dropped by the caller while ringing, and how each lands in the call log. logIn logs
 * in against the portal rule, starts CallsSeen and clears the call log, so getIncoming(...)[0] is
 * the entry the test itself made; stop ends any call left.
 */
package com.calrevex.one.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.callslog.CallsLog;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    private CallsSeen seen;

    @Before
    public void logIn() throws Exception {
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        seen = CallsSeen.watch();
        CallsLog.getInstance().clearLog(null);
    }

    @After
    public void stop() throws Exception {
        seen.endAll();
    }

    /** J22: a call the engine delivers opens the ringing calling screen; Accept connects it, and it is logged as incoming. */
    @Test
    public void incomingCallIsAnsweredOnTheCallingScreen() throws Exception {
        // false delivers an audio-only call, so the video accept button stays INVISIBLE.
        int id = PJSIPWrapper.deliverIncomingCall("sip:4930777@sip.portal.test", false);
        NewCallingActivity screen = CallsSeen.screen();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.call_incoming_accept_video).getVisibility());
        screen.findViewById(R.id.call_incoming_accept).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1 && seen.calls[0].isEstablished()));
        // Plain Accept answers without video in the engine.
        assertEquals(false, PJSIPWrapper.getCallValue("video", id));

        // Hanging up from the engine side ends the call and finishes the screen; the log records
        // it as incoming because it was answered.
        PJSIPWrapper.hangupCall(id);
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 0));
        assertTrue(screen.isFinishing());
        assertEquals(CallsLog.TYPE_INCOMING, CallsLog.getInstance().getIncoming("4930777")[0].getType());
    }

    /** A video call is accepted with video; a rejected call ends; one the caller drops unanswered is missed and notified. */
    @Test
    public void videoAcceptRejectAndMissedCall() throws Exception {
        // true offers video, which makes the video accept button visible.
        int video = PJSIPWrapper.deliverIncomingCall("sip:4930777@sip.portal.test", true);
        NewCallingActivity screen = CallsSeen.screen();
        View acceptVideo = screen.findViewById(R.id.call_incoming_accept_video);
        assertEquals(View.VISIBLE, acceptVideo.getVisibility());
        acceptVideo.performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1 && seen.calls[0].isEstablished()));
        assertEquals(true, PJSIPWrapper.getCallValue("video", video));
        PJSIPWrapper.hangupCall(video);
        LoggedIn.waitFor(() -> seen.calls.length == 0);

        PJSIPWrapper.deliverIncomingCall("sip:4930888@sip.portal.test", false);
        screen = CallsSeen.screen();
        // Reject ends the ringing call without answering it.
        screen.findViewById(R.id.call_incoming_reject).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 0));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 4 is cancelled first so the later check only passes if this missed call
        // posts it again.
        notifications.cancel(4);
        int missed = PJSIPWrapper.deliverIncomingCall("sip:4930999@sip.portal.test", false);
        CallsSeen.screen();
        // The caller hangs up while the call still rings, which makes it missed.
        PJSIPWrapper.hangupCall(missed);
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 0));
        assertEquals(CallsLog.TYPE_MISSED, CallsLog.getInstance().getIncoming("4930999")[0].getType());
        assertTrue(shadowOf(notifications).getNotification(4) != null);
    }
}
