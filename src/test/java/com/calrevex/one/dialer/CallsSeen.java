package com.calrevex.one.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.VippieApplication;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.sip.AbstractSipCall;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallsListener;
import com.voipswitch.sip.SipException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test side: the calls of the app's calls manager as its listeners last heard of them, and the calling screen it opens. */
final class CallsSeen extends SipCallsListener {

    SipCall[] calls = new SipCall[0];

    /** Starts listening once the calls an earlier test left in the app's static calls manager are ended. */
    static CallsSeen watch() throws Exception {
        CallsSeen seen = new CallsSeen();
        SipAccount manager = VippieApplication.getSipManager().getCallsManager();
        manager.addCallListener(seen);
        for (SipCall call : seen.calls) {
            try {
                manager.hangup(call);
            } catch (SipException e) {
                PJSIPWrapper.hangupCall(((AbstractSipCall) call).getCallId());
            }
        }
        LoggedIn.waitFor(() -> seen.calls.length == 0);
        return seen;
    }

    @Override
    protected void onCallsUpdated(SipCall[] current, SipCall active) {
        calls = current;
    }

    /** The calls the test left are hung up by the other party, so the next test starts without calls. */
    void endAll() throws InterruptedException {
        for (SipCall call : calls) {
            PJSIPWrapper.hangupCall(((AbstractSipCall) call).getCallId());
        }
        LoggedIn.waitFor(() -> calls.length == 0);
        VippieApplication.getSipManager().getCallsManager().removeCallsListener(this);
    }

    /** Waits for the calling screen the app starts and brings it up with window focus, as the device does. */
    static NewCallingActivity screen() throws Exception {
        Intent[] next = new Intent[1];
        LoggedIn.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && NewCallingActivity.class.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(NewCallingActivity.class, next[0]).setup().windowFocusChanged(true).get();
    }
}
