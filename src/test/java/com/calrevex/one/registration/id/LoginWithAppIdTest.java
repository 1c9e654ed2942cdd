/*
 * Drives the app-ID login end to end against a local PortalServer that @Before starts with one
 * account and @After stops. Before each test the registration flag is cleared so the app behaves
 * as a fresh install. logIn walks Main to the intro, skips it, lets Main open LoginActivity, fills
 * in the ID and password, presses Go and polls for the next started activity. The right password
 * must open DialerTabsActivity and store the account's SIP user name, and a wrong one must leave
 * the settings logged out.
 */
package com.calrevex.one.registration.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.Main;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.registration.intro.Intro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** J05: log in with the app ID and its password, answered by the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginWithAppIdTest {

    private final PortalServer portal = new PortalServer();

    @Before
    public void startPortal() throws Exception {
        portal.start();
        // The form logs in with the web login "annlee" and "webpass", while "sip4711" is the SIP
        // user name the success test expects to find stored afterwards.
        portal.addAccount("sip4711", "sippass", "48600100200", "annlee", "webpass", "ann@mail.example", 5, null);
        VippieApplication.getSettings().setRegistrationFlag(false); // a fresh install
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Fills the login form of a fresh install, presses Go and waits for the screen it leads to. */
    private Intent logIn(String appId, String password) throws InterruptedException {
        // Main is built twice: first it starts the intro, and after Skip it starts LoginActivity,
        // whose intent is checked before the screen is built.
        Robolectric.buildActivity(Main.class).setup();
        Intro intro = Robolectric.buildActivity(Intro.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        intro.findViewById(R.id.skip).performClick(); // a fresh install shows the intro first
        Robolectric.buildActivity(Main.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.registration_user_login)).setText(appId);
        ((EditText) screen.findViewById(R.id.registration_vippie_pass_value)).setText(password);
        screen.findViewById(R.id.registration_vippie_pass_button).performClick();
        Intent next = null;
        // Polls up to 100 times at 50 ms each, about 5 s, and idles the main looper every round so
        // a login answer posted there can run; next stays null if nothing starts.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theRightPasswordStoresTheSipAccountAndOpensTheTabs() throws Exception {
        Intent next = logIn("annlee", "webpass");
        assertEquals(DialerTabsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(VippieApplication.getSettings().isLoggedIn());
        assertEquals("sip4711", VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_user_name").getValue());
    }

    @Test
    public void aWrongPasswordLeavesTheUserLoggedOut() throws Exception {
        Intent next = logIn("annlee", "wrong");
        // A null result is accepted because a refused login may start no activity at all within
        // the polling time.
        assertTrue(next == null || !DialerTabsActivity.class.getName().equals(next.getComponent().getClassName()));
        assertFalse(VippieApplication.getSettings().isLoggedIn());
    }
}
