/*
 * Robolectric tests for leaving an account, starting from a logged-in session against the test
 * portal: logging out, deactivating and exiting. Each test starts from the tabs created in logIn.
 * Helpers open the More menu, reach a settings preference and confirm its dialog, then follow the
 * restarted Main through the intro to the login screen. The tests check which screens finish,
 * whether SIP is still registered, what the settings keep and which activity starts next.
 */
package com.calrevex.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.preference.Preference;

import com.calrevex.one.callslog.CallsLog;
import com.calrevex.one.registration.id.LoginActivity;
import com.calrevex.one.registration.intro.Intro;
import com.calrevex.one.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J14 log out, J15 deactivate, J16 exit: from the More menu of a logged-in, registered start. */
@RunWith(RobolectricTestRunner.class)
public class LeaveAccountTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestPortal portal = new TestPortal();
    /**
     * Set anew by logIn before each test.
     */
    private DialerTabsActivity tabs;

    @Before
    public void logIn() throws Exception {
        portal.start();
        tabs = LoggedIn.start(portal, "4930123", "secret");
    }

    private void more(int row) {
        // Index 4 is the More tab; idling lets its popup show before a row in it is clicked.
        tabs.getTabWidget().getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.moreMenuPopup.getContentView().findViewById(row).performClick();
    }

    /** More → Settings → the preference → Yes. */
    private SettingsActivity confirmInSettings(String key) {
        more(R.id.more_settings_click_receiver);
        // Built from the intent the More row started, so the settings screen gets whatever the
        // tabs put into it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Preference preference = settings.findPreference(key);
        // The listener is called directly. The confirmation it shows is then the latest dialog,
        // and its positive button confirms.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return settings;
    }

    /** The app closed, SIP is down, and the restarted Main opens the intro, then the login. */
    private Intent assertClosedAndBackAtLogin(SettingsActivity settings) throws Exception {
        // Only the settings screen is awaited because it finishes after the portal replies; by
        // then the tabs must already be finishing.
        assertTrue(LoggedIn.waitFor(settings::isFinishing));
        assertTrue(tabs.isFinishing());
        assertFalse(VippieApplication.getSipManager().isRegistered());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        // Main is built from each started intent in turn: the first one leads to the intro,
        // skipping the intro starts Main again, and that Main starts the login.
        Robolectric.buildActivity(Main.class, main).setup();
        Intro intro = Robolectric.buildActivity(Intro.class, shadowOf(app).getNextStartedActivity()).setup().get();
        intro.findViewById(R.id.skip).performClick(); // this install has not shown the intro yet
        Robolectric.buildActivity(Main.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }

    @Test
    public void logoutClosesTheAppAndTheNextStartLogsInWhereBackExits() throws Exception {
        Intent next = assertClosedAndBackAtLogin(confirmInSettings("settings_logout_acount"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Back is sent as a key event. The login finishes and starts nothing, so the user leaves
        // the app instead of returning to the tabs.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deactivationRemovesTheAccountAndClearsTheAppOnlyWhenThePortalAgrees() throws Exception {
        ((CallsLog) VippieApplication.getSipManager().getResolver()).addCall("600100200", "Bob", CallsLog.TYPE_OUTGOING, 200, 1000, 60);
        // With a wrong stored password the portal refuses the deactivation.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("wrong");
        SettingsActivity refused = confirmInSettings("settings_deactivate_acount");
        assertTrue(LoggedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(R.string.error_deactivating), ShadowToast.getTextOfLatestToast());
        // On refusal the error toast is shown, the settings screen stays open and the login is
        // kept. The screen is then finished by hand before the second try.
        assertFalse(refused.isFinishing());
        assertTrue(VippieApplication.getSettings().isLoggedIn());
        refused.finish();

        // With the right password restored, the same flow succeeds.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("secret");
        SettingsActivity settings = confirmInSettings("settings_deactivate_acount");
        assertClosedAndBackAtLogin(settings);
        // After success the login flag is off, the password is empty and no outgoing calls remain.
        assertFalse(VippieApplication.getSettings().isLoggedIn());
        assertEquals("", VippieApplication.getSettings().getPassword());
        assertEquals(0, VippieApplication.getSipManager().getResolver().getOutgoing(null).length);
    }

    @Test
    public void exitClosesEveryScreenAndSipAndStartsNothing() throws Exception {
        // Tab 0 is opened first, so there is a child screen that exit also has to finish.
        tabs.getTabWidget().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Activity contacts = tabs.getCurrentActivity();
        more(R.id.more_exit_click_receiver);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.isFinishing());
        assertTrue(contacts.isFinishing());
        assertFalse(VippieApplication.getSipManager().isRegistered());
        // Unlike logout, exit stops the app and SIP but keeps the login, and starts no screen.
        assertFalse(VippieApplication.isAppRunning());
        assertTrue(VippieApplication.getSettings().isLoggedIn());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
