/*
 * Logs in, switches to the Dialer tab and taps its keypad buttons with touch events, then checks
 * the rate shown for the typed number and the SIP URI the engine is asked to call. Before each
 * test the portal gets one SIP server entry and the rate for prefix 48. The second test covers an
 * emergency number going to the phone's own dialer, and the call key placing the call at once when
 * call-through is off.
 */
package com.calrevex.one.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import portal.PortalServer;

/** J18/J25: numbers typed on the Dialer tab, their rate, and the call placed for them. */
@RunWith(RobolectricTestRunner.class)
public class DialNumberTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    @Before
    public void startPortal() throws Exception {
        portal.start();
        // The host in this server entry is the one the called URIs below end with.
        portal.addSipServer("int48", "pstn.portal.test");
        portal.addRate("48", "PL", "Poland", 0.05, 0.02);
    }

    /** Logs in, opens the Dialer tab and types the number on its keys. */
    static DialerActivity dial(PortalServer portal, String number) throws Exception {
        // Logs in and hands the resulting tab activity to the other overload.
        return dial(LoggedIn.start(portal, "4930123", "secret"), number);
    }

    public static DialerActivity dial(DialerTabsActivity tabs, String number) {
        // Child 2 of the tab widget is the Dialer tab; the looper is idled so the switch finishes
        // before getCurrentActivity is read.
        tabs.getTabWidget().getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialerActivity dialer = (DialerActivity) tabs.getCurrentActivity();
        type(dialer, number);
        return dialer;
    }

    static void type(DialerActivity dialer, String number) {
        for (char c : number.toCharArray()) {
            // Each character is looked up as a view id named dialpad_btn_ followed by that
            // character, so '4' becomes dialpad_btn_4; only characters that have such a key can be
            // typed.
            press(dialer.findViewById(dialer.getResources().getIdentifier("dialpad_btn_" + c, "id", dialer.getPackageName())));
        }
    }

    public static void press(View key) {
        long t = SystemClock.uptimeMillis();
        // Down and up carry one timestamp, so the press has no duration.
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling runs anything the key posted to the main looper before the next key is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent startedActivity(Class<?> type) {
        Intent next;
        // Consumes started intents until one names type; the ones skipped are lost, and null means
        // none matched.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * With the default settings (call-through on, which over a registered mobile connection calls
     * over SIP; the call mode asked), typing shows the number's rate, and the call key with "audio"
     * places the call on the engine to int+number at the server the portal's list names.
     */
    @Test
    public void typedNumberShowsItsRateAndIsCalledOverSip() throws Exception {
        DialerActivity dialer = dial(portal, "4860012");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the rate is asked 2 s after the last key
        TextView rate = dialer.findViewById(R.id.dialpad_checkrate);
        // The rate arrives asynchronously after the delayed request.
        assertTrue(LoggedIn.waitFor(() -> rate.getText().length() > 0));
        // the 0 key no longer turns the digits typed after it into "+"
        assertTrue(rate.getText().toString().matches("\\$?0\\.05\\$? /min"));

        // Because the call mode is asked by default, the call key opens the mode dialog, and audio
        // is chosen from it.
        press(dialer.findViewById(R.id.dialpad_btn_dialer_call));
        ShadowDialog.getLatestDialog().findViewById(R.id.callmode_dialog_audio).performClick();
        // The typed number gets the int prefix and is placed at the host of the portal's server
        // entry.
        String called = "sip:int4860012@pstn.portal.test;lr;transport=tls";
        assertTrue(LoggedIn.waitFor(() -> called.equals(PJSIPWrapper.lastCallUri())));
        // The calling screen must be among the activities started.
        assertTrue(startedActivity(NewCallingActivity.class) != null);
    }

    /** An emergency number goes to the phone's dialer; without call-through the call key calls a number at once. */
    @Test
    public void emergencyNumbersDialNativelyAndWithoutCallThroughTheCallGoesOutAtOnce() throws Exception {
        DialerActivity dialer = dial(portal, "112");
        press(dialer.findViewById(R.id.dialpad_btn_dialer_call));
        // 112 does not reach the engine; it comes out as an ACTION_CALL intent for tel:112.
        Intent gsm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, gsm.getAction());
        assertEquals("tel:112", gsm.getData().toString());

        // Call-through is switched off in the settings store while the dialer is open, and this
        // applies to the next call.
        VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_callthru_enabled").setValue("false");
        // Clears 112 before the next number is typed.
        dialer.findViewById(R.id.clear_number_icon).performClick();
        type(dialer, "48601");
        // Uses the hardware call key; no mode dialog is answered before the URI is awaited.
        dialer.onKeyUp(KeyEvent.KEYCODE_CALL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CALL));
        assertTrue(LoggedIn.waitFor(() -> "sip:int48601@pstn.portal.test;lr;transport=tls".equals(PJSIPWrapper.lastCallUri())));
    }
}
