/*
 * Drives SipCallsManager with call broadcasts and follows the results through three things: the
 * call array a listener records, the next started activity, and the CallsLog. Each broadcast is
 * delivered by idling the main looper. The manager is attached before any broadcast and detached
 * at the end. One call rings, is confirmed and hangs up, while a second hangs up still ringing.
 * The log must then hold the first as incoming and the second as missed.
 */
package com.calrevex.one.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrevex.one.callslog.CallsLog;
import com.calrevex.one.dialer.NewCallingActivity;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SIP service's call broadcasts drive the calls, the calling screen and the calls log. */
@RunWith(RobolectricTestRunner.class)
public class SipCallsManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Starts empty so an assertion made before any update sees zero calls; every onCallsUpdated
     * replaces it with the manager's current array.
     */
    private SipCall[] lastCalls = new SipCall[0];

    /**
     * A negative state sends no state or status extras. State 6 is paired with status 487 and any
     * other state with 200, so send(action, 7, 5) carries call id 7, state 5 and status 200.
     */
    private void send(String action, int id, int state) {
        Intent intent = new Intent(action).putExtra("EXTRA_CALL_ID", id);
        if (state >= 0) {
            intent.putExtra("EXTRA_CALLSTATE", state).putExtra("EXTRA_STATUS", state == 6 ? 487 : 200);
        }
        app.sendBroadcast(intent);
        // Robolectric queues the broadcast on the main looper, so idling it runs the receivers
        // before the next assertion reads lastCalls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void incoming(int id, String uri) {
        app.sendBroadcast(new Intent("com.calrevex.one.INCOMING_CALL").putExtra("EXTRA_CALL_ID", id)
                .putExtra("EXTRA_URI", uri).putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", false));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void incomingCallsRingConnectEndAndAreLogged() {
        SipCallsManager calls = new SipCallsManager(app);
        calls.attach(null);
        calls.addCallsListener(new SipCallsListener() {
            @Override
            protected void onCallsUpdated(SipCall[] current, SipCall active) {
                lastCalls = current;
            }
        });
        // The log is cleared first so the per-caller lookups at the end see only the entries this
        // test makes.
        CallsLog.getInstance().clearLog(null);

        incoming(7, "sip:alice@portal.example");
        assertEquals(1, lastCalls.length);
        assertTrue(lastCalls[0].isIncoming());
        assertEquals(1, lastCalls[0].getState());
        assertEquals(NewCallingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        send("com.calrevex.one.CALLSTATE_CHANGED", 7, 5); // pjsip CONFIRMED
        assertTrue(lastCalls[0].isEstablished());
        send("com.calrevex.one.CALLSTATE_CHANGED", 7, 6); // DISCONNECTED
        assertEquals(0, lastCalls.length);

        // a second call that is never answered is missed
        incoming(8, "sip:bob@portal.example");
        // Call 8 goes from ringing straight to state 6 with no state 5 in between, and the log
        // must record that case as missed.
        send("com.calrevex.one.CALLSTATE_CHANGED", 8, 6);

        assertEquals(CallsLog.TYPE_INCOMING, CallsLog.getInstance().getIncoming("alice")[0].getType());
        assertEquals(CallsLog.TYPE_MISSED, CallsLog.getInstance().getIncoming("bob")[0].getType());
        calls.detach();
    }
}
