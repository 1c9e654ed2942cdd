/*
 * Drives the calling screen of an answered incoming call and checks what each in-call control does
 * to the call engine, the audio system and the calls list. Every test starts from answerACall,
 * which logs in against the portal rule, starts watching calls with CallsSeen, has the engine
 * deliver an incoming call, and presses Accept until that single call is established; stop then
 * ends whatever calls remain. Controls are found by their position in the view tree rather than by
 * id, through control, option and otherCalls, so reordering the layout changes which button a test
 * presses. Tests that need an outgoing call first end the answered one through callOut.
 */
package com.calrevex.one.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.voipswitch.media.audio.backend.webrtc.AudioEngineWebRTC;
import com.calrevex.one.contacts.ContactsActivityPopup;
import com.calrevex.one.messages.MessagesActivityCalling;
import com.calrevex.one.sip.SipCallsManager;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.sip.AbstractSipCall;
import com.voipswitch.sip.SipConference;
import com.voipswitch.sip.SipUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InCallControlsTest {

    /**
     * Started in answerACall before LoggedIn.start logs in against it; as a JUnit rule it wraps
     * every test.
     */
    @Rule
    public final TestPortal portal = new TestPortal();
    /**
     * The application of the current test; its shadow is where started activities and popup
     * windows are read by option, pick's caller and the chat check.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The calls the app holds; its calls array is read afresh inside every waitFor condition,
     * because clicks change the calls only later.
     */
    private CallsSeen seen;
    /**
     * The calling screen under test; callOut and failedCallRedialsAndCloses replace it, since an
     * outgoing or redialed call is shown on a newly built screen.
     */
    private NewCallingActivity screen;
    /**
     * Engine id of the answered incoming call, the key under which PJSIPWrapper.getCallValue
     * reports that call's values.
     */
    private int id;

    @Before
    public void answerACall() throws Exception {
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        seen = CallsSeen.watch();
        // false delivers an audio-only call; the id returned is the one the engine later reports
        // values under.
        id = PJSIPWrapper.deliverIncomingCall("sip:4930777@sip.portal.test", false);
        screen = CallsSeen.screen();
        // Accept only starts the answer, so waitFor polls until exactly one established call
        // exists, and every test begins from that one live call.
        screen.findViewById(R.id.call_incoming_accept).performClick();
        LoggedIn.waitFor(() -> seen.calls.length == 1 && seen.calls[0].isEstablished());
    }

    @After
    public void stop() throws Exception {
        // Runs after every test, including one whose assertion failed, so a call left open does
        // not carry into the next test.
        seen.endAll();
    }

    /** The active call's controls, left to right: mute, speaker, hold, chat, video, more options, end. */
    private View control(int index) {
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        // The screen's own layout is taken as the content frame's last child.
        ViewGroup root = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // Child 4 of that layout is the call bar; index counts its children, so control(6) is End
        // and control(6).getParent() is the bar itself.
        return ((ViewGroup) root.getChildAt(4)).getChildAt(index);
    }

    /** J24: on the answered call, mute, speaker, hold and video reach the engine and back, and End hangs up and closes the screen. */
    @Test
    public void muteSpeakerHoldAndEnd() throws Exception {
        // Visibility is checked first because performClick fires the listener even on a hidden
        // view.
        assertEquals(View.VISIBLE, control(0).getVisibility());
        control(0).performClick();
        // Mute is read back from the audio engine by call id, not from the button's state.
        assertTrue(AudioEngineWebRTC.getCallMuteStatus(id));
        control(1).performClick();
        // Speaker must switch the platform AudioManager's speakerphone on.
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        control(2).performClick();
        // Hold completes asynchronously, so the call object is polled first, then the engine value
        // confirms the hold reached the engine.
        assertTrue(LoggedIn.waitFor(() -> seen.calls[0].isOnHold()));
        assertEquals(true, PJSIPWrapper.getCallValue("hold", id));
        // A second press of the same button resumes the call.
        control(2).performClick();
        assertTrue(LoggedIn.waitFor(() -> !seen.calls[0].isOnHold()));
        // Video is asked of the engine at once, while the call object only reports it after the
        // engine answers, hence the waitFor that follows.
        control(4).performClick();
        assertEquals(true, PJSIPWrapper.getCallValue("video", id));
        assertTrue(LoggedIn.waitFor(() -> seen.calls[0].isVideo()));
        // End removes the only call, and by then the screen is finishing.
        control(6).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 0));
        assertTrue(screen.isFinishing());
    }

    /** The contact picker the screen opened for this request answers with the number's SIP address. */
    private void pick(int request, String number) {
        // Takes the next activity the screen started for a result and requires it to be the
        // contacts popup with the expected request code before answering it.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ContactsActivityPopup.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(request, picker.requestCode);
        // Answers RESULT_OK with a uri extra built from the number and the portal domain, the form
        // a picked contact comes back in.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("uri", SipUri.create(number, "sip.portal.test", number, "")));
    }

    /** The numbers in the list of other calls under the active call. */
    private String otherCalls() {
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        // Child 6 of the screen's layout is the list of the other calls.
        ListView list = (ListView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(6);
        List<String> numbers = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is made by getView with a null convertView, so the numbers come from the
            // adapter's data even when the list has no laid-out children.
            View row = list.getAdapter().getView(i, null, list);
            numbers.add(((TextView) row.findViewById(R.id.call_uri)).getText().toString());
        }
        // List.toString gives the bracketed form the test compares, for example [4930555,
        // 4930888].
        return numbers.toString();
    }

    private View option(int id) {
        // Each call opens the options popup anew with control 5 and looks the item up in the
        // latest popup window; the caller clicks the returned view.
        control(5).performClick();
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The options popup's dialpad sends the digit pressed as DTMF, once, and its Hide brings the call bar back; transfer hands the call to the picked number; add call holds this one and calls another. */
    @Test
    public void dialpadTransferAndAddCall() throws Exception {
        option(R.id.active_call_dialpad).performClick();
        View five = screen.findViewById(R.id.dialpad_btn_5);
        // The key is driven by touch down and up rather than performClick; idling a full second
        // afterwards lets any delayed main-looper work run, so a repeat or long-press effect would
        // show up in the dtmf value read next.
        five.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        five.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("5", PJSIPWrapper.getCallValue("dtmf", id)); // the digit alone: no letter cycle follows
        View zero = screen.findViewById(R.id.dialpad_btn_0);
        zero.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        zero.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", PJSIPWrapper.getCallValue("dtmf", id)); // and no "+"
        // The bar is found through End's parent, the same child index control uses.
        View bar = (View) control(6).getParent();
        assertEquals(View.GONE, bar.getVisibility()); // the keypad stands in the call bar's place, End included
        View hide = screen.findViewById(R.id.hide_dialpad_button);
        assertTrue(hide.isShown());
        hide.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(!hide.isShown());

        // Add call opens the contact picker with the add-call request code; picking 4930555 places
        // a second call.
        option(R.id.active_call_add_call).performClick();
        pick(99998, "4930555");
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 2));
        // Placing the second call puts the first one on hold in the engine.
        assertEquals(true, PJSIPWrapper.getCallValue("hold", id));
        int added = ((AbstractSipCall) seen.calls[1]).getCallId();
        // The number alone reaches the engine as a full address with the portal domain and
        // ;lr;transport=tls appended.
        assertEquals("sip:4930555@sip.portal.test;lr;transport=tls", PJSIPWrapper.getCallValue("uri", added));
        // The remote answer is simulated; until then the added call is not established.
        PJSIPWrapper.deliverAnswer(added);
        assertTrue(LoggedIn.waitFor(() -> seen.calls[1].isEstablished()));
        // A third call arrives while two are up; it only has to appear in the list, and is then
        // hung up from the remote side.
        int waiting = PJSIPWrapper.deliverIncomingCall("sip:4930888@sip.portal.test", false);
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 3));
        assertEquals("[4930555, 4930888]", otherCalls()); // the first call is the active one, the list has the rest
        PJSIPWrapper.hangupCall(waiting);
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 2));

        // Transfer acts on the first call's id; once the engine has the transfer target that call
        // drops and only the added call is left.
        option(R.id.active_call_transfer_call).performClick();
        pick(99999, "4930666");
        assertEquals("sip:4930666@sip.portal.test;lr;transport=tls", PJSIPWrapper.getCallValue("transfer", id));
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1));
    }

    /** A remote video offer asks in a dialog, whose accept closes it and turns the call's video on; Chat opens the messages with the caller. */
    @Test
    public void remoteVideoOfferAndChat() throws Exception {
        PJSIPWrapper.deliverRemoteVideoOffer(id);
        // The offer dialog appears asynchronously, so the latest dialog is polled until it is a
        // RemoteVideoOfferDialog.
        assertTrue(LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemoteVideoOfferDialog));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.remote_video_offer_video_accept).performClick();
        assertTrue(!offer.isShowing());
        assertEquals(true, PJSIPWrapper.getCallValue("video", id));
        assertTrue(LoggedIn.waitFor(() -> seen.calls[0].isVideo()));

        // Clears earlier started activities so getNextStartedActivity returns the one Chat starts.
        shadowOf(app).clearNextStartedActivities();
        control(3).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MessagesActivityCalling.class.getName(), chat.getComponent().getClassName());
        // EXTRA_LOGIN carries the caller's bare number, without the sip: scheme or the domain.
        assertEquals("4930777", chat.getStringExtra("EXTRA_LOGIN"));
    }

    /** Ends the answered incoming call and calls the number instead; returns the new call's engine id. */
    private int callOut(String number) throws Exception {
        control(6).performClick();
        LoggedIn.waitFor(() -> seen.calls.length == 0);
        // The address has an empty domain; the engine later reports it with the portal domain, as
        // the uri checks show.
        VippieApplication.callWithMode(app, SipUri.create(number, "", number, ""), 1);
        // screen is replaced so later control and findViewById calls act on the outgoing call.
        screen = outgoingScreen();
        // seen.calls[0] is the new call because the answered one was ended first.
        return ((AbstractSipCall) seen.calls[0]).getCallId();
    }

    /**
     * The calling screen the calls manager opens for an outgoing call, built here: the manager, a static singleton,
     * starts it from the first test's application, whose started intents a later test does not see.
     */
    private static NewCallingActivity outgoingScreen() {
        // windowFocusChanged(true) gives the built activity window focus after setup, as a shown
        // screen has.
        return Robolectric.buildActivity(NewCallingActivity.class, SipCallsManager.createOutgoingCallIntent()).setup()
                .windowFocusChanged(true).get();
    }

    /** J24 redial: a call the remote answers busy stays, failed, with Redial (the same address again) and Close (the screen ends). */
    @Test
    public void failedCallRedialsAndCloses() throws Exception {
        int first = callOut("4930555");
        // 486 Busy Here is delivered as the call's failure; the call is kept with that error code
        // instead of being removed.
        PJSIPWrapper.deliverFailure(first, 486, "Busy Here");
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1 && seen.calls[0].getErrorCode() == 486));
        View row = screen.findViewById(R.id.single_call);
        assertEquals(View.VISIBLE, row.findViewById(R.id.call_outgoing_close).getVisibility());
        // On a failed call the accept button serves as Redial.
        row.findViewById(R.id.call_incoming_accept).performClick();
        // Redial finishes this screen and leaves exactly one call, a new one, so its id must
        // differ from the failed one.
        assertTrue(LoggedIn.waitFor(() -> screen.isFinishing() && seen.calls.length == 1));
        int again = ((AbstractSipCall) seen.calls[0]).getCallId();
        assertTrue(again != first);
        // A fresh screen is built for the redialed call, which the old one no longer shows.
        screen = outgoingScreen();
        assertEquals("sip:4930555@sip.portal.test;lr;transport=tls", PJSIPWrapper.getCallValue("uri", again));

        // A second failure, 404 Not Found, again keeps the call; Close then drops it and ends the
        // screen.
        PJSIPWrapper.deliverFailure(again, 404, "Not Found");
        assertTrue(LoggedIn.waitFor(() -> seen.calls[0].getErrorCode() == 404));
        screen.findViewById(R.id.single_call).findViewById(R.id.call_outgoing_close).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 0 && screen.isFinishing()));
    }

    /** Two answered calls of this user's own are joined into a conference by the options popup, which ends it again; End hangs up all its calls. */
    @Test
    public void conferenceJoinsTwoAnsweredCallsAndEnds() throws Exception {
        int first = callOut("4930555");
        PJSIPWrapper.deliverAnswer(first);
        assertTrue(LoggedIn.waitFor(() -> seen.calls[0].isEstablished()));
        option(R.id.active_call_add_call).performClick();
        // Picking 4930666 places a second call while the first is held.
        pick(99998, "4930666");
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 2));
        int second = ((AbstractSipCall) seen.calls[1]).getCallId();
        PJSIPWrapper.deliverAnswer(second);
        assertTrue(LoggedIn.waitFor(() -> seen.calls[1].isEstablished()));

        // The conference option toggles: with two established calls it merges them into one
        // SipConference entry holding both.
        option(R.id.active_call_conference).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1 && seen.calls[0].isConference()));
        assertEquals(2, ((SipConference) seen.calls[0]).getCallCount());
        assertEquals(true, PJSIPWrapper.getCallValue("conference", first));
        assertEquals(true, PJSIPWrapper.getCallValue("conference", second));
        // Pressed again it splits the conference back into two calls and clears the engine's
        // conference value.
        option(R.id.active_call_conference).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 2 && !seen.calls[0].isConference()));
        assertEquals(null, PJSIPWrapper.getCallValue("conference", first));

        // Merged once more, End on the conference hangs up every call in it, so no call remains.
        option(R.id.active_call_conference).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 1));
        control(6).performClick();
        assertTrue(LoggedIn.waitFor(() -> seen.calls.length == 0 && screen.isFinishing()));
    }
}
