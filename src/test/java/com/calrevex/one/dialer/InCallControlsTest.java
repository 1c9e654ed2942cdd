package com.calrevex.one.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.voipswitch.media.audio.backend.webrtc.AudioEngineWebRTC;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class InCallControlsTest {

    private final PortalServer portal = new PortalServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private CallsSeen seen;
    private NewCallingActivity screen;
    private int id;

    @Before
    public void answerACall() throws Exception {
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        seen = CallsSeen.watch();
        id = PJSIPWrapper.deliverIncomingCall("sip:4930777@sip.portal.test", false);
        screen = CallsSeen.screen();
        screen.findViewById(R.id.call_incoming_accept).performClick();
        LoggedIn.waitFor(() -> seen.calls.length == 1 && seen.calls[0].isEstablished());
    }

    @After
    public void stop() throws Exception {
        seen.endAll();
        portal.stop();
        LoggedIn.forgetContacts();
    }

    /** The active call's controls, left to right: mute, speaker, hold, chat, video, more options, end. */
    private View control(int index) {
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        return ((ViewGroup) root.getChildAt(4)).getChildAt(index);
    }

    /** J24: on the answered call, mute, speaker and hold reach the engine and back, and End hangs up and closes the screen. */
    @Test
    public void muteSpeakerHoldAndEnd() throws Exception {
        assertEquals(View.VISIBLE, control(0).getVisibility());
        control(0).performClick();
        assertTrue(AudioEngineWebRTC.getCallMuteStatus(id));
        control(1).performClick();
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        control(2).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls[0].isOnHold()));
        assertEquals(true, PJSIPWrapper.getCallValue("hold", id));
        control(2).performClick();
        assertTrue(LoggedIn.waitFor(() -> !seen.calls[0].isOnHold()));
        control(6).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 0));
        assertTrue(screen.isFinishing());
    }
}
