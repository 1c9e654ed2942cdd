/*
 * Robolectric tests for call-through. A call goes to the phone's own dialer as an ACTION_CALL
 * intent whose number is an access number, then one comma per pause step, then 00 and the dialled
 * number. One test walks the screens from Settings to the Dialer against a local portal server.
 * The other calls the static entry points of CallthroughActivity directly, using preferences
 * written by hand, and reads each dial string from the intents the application recorded.
 */
package com.calrevex.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.Spinner;

import com.calrevex.one.dialer.DialNumberTest;
import com.calrevex.one.settings.CallthroughActivity;
import com.calrevex.one.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

/** J20: call-through over the phone line, through an access number from the portal's list. */
@RunWith(RobolectricTestRunner.class)
public class CallthroughTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Unlike the other tests, this portal is not a rule; the test that uses it starts and stops it
     * itself.
     */
    private final PortalServer portal = new PortalServer();

    @After
    public void dropContactsRepository() throws Exception {
        // Runs after every test, including the one that never logs in, so no contacts state from a
        // login carries into the next test.
        LoggedIn.forgetContacts();
    }

    /**
     * More → Settings → Call-through lists the portal's access numbers; with one chosen and
     * call-through chosen for mobile connections, a number dialled on the Dialer tab goes to the
     * phone's dialer as the access number, the chosen pauses, then 00 and the number.
     */
    @Test
    public void dialledNumberGoesThroughTheChosenAccessNumber() throws Exception {
        portal.start();
        try {
            dialThroughAccessNumber();
        } finally {
            // Stopped in finally, so a failed assertion still frees the server for later tests.
            portal.stop();
        }
    }

    private void dialThroughAccessNumber() throws Exception {
        portal.addAccessNumber("Poland", "221234567");
        // The second access number is list index 1, which the selection below picks. That is why
        // the expected dial string starts with 301234567 and not with the number stored in the
        // preference.
        portal.addAccessNumber("Germany", "301234567");
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        // chosen earlier: Robolectric's spinner reports a selection of -1 (no list entry) as item -1
        app.getSharedPreferences("CALLTHROUGH", 0).edit().putString("ACCESS", "221234567").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, LoggedIn.more(tabs, R.id.more_settings_click_receiver)).setup().get();
        Preference row = settings.findPreference("settings_screen_callthrough");
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        ActivityController<CallthroughActivity> screen =
                Robolectric.buildActivity(CallthroughActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Spinner countries = screen.get().findViewById(R.id.callthrough_spinner);
        // The list fills only after the portal answers, so the test waits for both entries before
        // selecting one.
        assertTrue(LoggedIn.waitFor(() -> countries.getAdapter().getCount() == 2));
        countries.setSelection(1);
        ((Spinner) screen.get().findViewById(R.id.callthrough_spinner_gsm)).setSelection(1);
        ((Spinner) screen.get().findViewById(R.id.callthrough_spinner_pause)).setSelection(1); // two pause steps
        // Selection listeners are posted to the main looper; idling lets the screen handle all
        // three choices before it is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen goes through pause, stop and destroy, as when a user leaves it, before
        // anything is dialled.
        screen.pause().stop().destroy();

        DialNumberTest.press(DialNumberTest.dial(tabs, "4860012").findViewById(R.id.dialpad_btn_dialer_call));
        Intent gsm = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, gsm.getAction());
        // Trace: access number 301234567, two commas for the two pause steps, then 00 followed by
        // 4860012 as dialled.
        assertEquals("301234567,,004860012", gsm.getData().getSchemeSpecificPart());
    }

    /**
     * Unregistered calls go through the access number; offline the default asks (the CSR number
     * titled) and "call-through" dials out; numbers get a 00 prefix after one comma per pause
     * step; an empty access number dials nothing.
     */
    @Test
    public void unregisteredAndOfflineCallsAndDialStringRules() {
        // A pause of 2 is why every expected string below has two commas between the access number
        // and the rest.
        app.getSharedPreferences("CALLTHROUGH", 0).edit().putString("ACCESS", "221234567").putInt("pause", 2).commit();
        Activity dialer = Robolectric.buildActivity(Activity.class).setup().get();
        CallthroughActivity.placeCall(dialer, "4420"); // on mobile data but not registered
        assertEquals("221234567,,004420", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
        // With no active network info the device looks offline, so the next call shows a choice
        // dialog instead of dialling at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CallthroughActivity.placeCall(dialer, "181");
        Dialog ask = ShadowDialog.getLatestDialog();
        // For 181 dialled offline, the dialog's title reads CSR; its call-through button then
        // dials through the access number.
        assertEquals("CSR", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        ask.findViewById(R.id.callmode_dialog_thru).performClick();
        assertEquals("221234567,,00181", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());

        // Pairs of dialled and expected forms: a leading + becomes 00, a leading 011 becomes 00,
        // 00 stays as it is, and 0123 ends as 00123.
        String[][] numbers = {{"+4420", "004420"}, {"0114420", "004420"}, {"004420", "004420"}, {"0123", "00123"}};
        for (String[] n : numbers) {
            CallthroughActivity.placeCallThrough(app, n[0]);
            // Each assertion takes one recorded intent. A call that started nothing gives null
            // here, and the test fails on that pair.
            assertEquals("221234567,," + n[1], shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
        }
        app.getSharedPreferences("CALLTHROUGH", 0).edit().putString("ACCESS", "").commit();
        CallthroughActivity.placeCallThrough(app, "4420");
        // With an empty access number no intent is recorded, so the next started activity is null.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
