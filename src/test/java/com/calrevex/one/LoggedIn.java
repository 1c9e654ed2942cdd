package com.calrevex.one;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Test side: an install whose settings hold an account the portal stand-in knows, started as the
 * splash starts it (Main, which forwards to the tabs), until SIP is registered. The
 * portal's server list sends the login's first two digits to a SIP host.
 */
public final class LoggedIn {

    private LoggedIn() {
    }

    /**
     * The default launch is a bare Intent aimed at Main, with no action and no data.
     */
    public static DialerTabsActivity start(PortalServer portal, String login, String password) throws Exception {
        return start(portal, login, password, new Intent(RuntimeEnvironment.getApplication(), Main.class));
    }

    /** The same, with Main started by the given intent (e.g. a call handed in by the phone's dialer). */
    public static DialerTabsActivity start(PortalServer portal, String login, String password, Intent launch) throws Exception {
        // Settings are reloaded before storeAccount writes, so the credentials it saves are the
        // ones Main reads next.
        VippieApplication.reloadSettings();
        forgetContacts(); // a test before may have left it on its closed database
        // the device plays every tone the app asks for (dial tone, ringing, hold music)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        storeAccount(portal, login, password);
        Robolectric.buildActivity(Main.class, launch).setup();
        // getNextStartedActivity consumes the intent Main started, which is then used to build the
        // tabs exactly as the host would.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DialerTabsActivity tabs = Robolectric.buildActivity(DialerTabsActivity.class, next).setup().get();
        // The result of waitFor is ignored, so start still returns the tabs if registration has
        // not happened within 30 s.
        waitFor(() -> VippieApplication.getSipManager().isRegistered());
        return tabs;
    }

    /** The portal knows the account and the settings hold it as registered, as after a sign-in. */
    public static void storeAccount(PortalServer portal, String login, String password) {
        portal.addAccount(login, password, "", login, "", "", 10, null);
        // The SIP host is keyed by the login's first two characters: "4930123" gives "49".
        // Math.min keeps substring in range for a login of one character, which is used whole.
        portal.addSipServer(login.substring(0, Math.min(2, login.length())), "sip.portal.test");
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_user_name").setValue(login);
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue(password);
        // Settings are saved before the registration flag is set, so a settings reload never finds
        // the flag without the credentials.
        VippieApplication.getSettings().getSettingsManager().save();
        VippieApplication.getSettings().setRegistrationFlag(true);
    }

    /** Runs the main looper and lets the app's threads work until the condition holds, at most 30 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 600 rounds of 50 ms, about 30 s. The looper is idled and the condition
        // checked before each sleep, so a condition that already holds returns true with no sleep
        // at all.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Opens the More menu and taps the row with this id; returns the screen it starts. */
    public static Intent more(DialerTabsActivity tabs, int rowId) {
        // Child 4 of the tab widget is the fifth tab, the More tab.
        tabs.getTabWidget().getChildAt(4).performClick();
        // The main looper is idled so the popup is shown before its content view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.moreMenuPopup.getContentView().findViewById(rowId).performClick();
        // This is null when the tapped row starts no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The contacts repository keeps the database of the test that made it, the contact routes the users
     * the last sync found; the next test starts without them.
     */
    public static void forgetContacts() throws Exception {
        // The static field is cleared through reflection, so the next access to the repository
        // builds a new one.
        java.lang.reflect.Field instance = com.calrevex.one.contacts.ContactsRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Object routes = VippieApplication.getSipManager().getContactRoutes();
        // On the SIP manager's contact routes, "routes" is replaced with an empty JSONObject and
        // "repository" is set to null.
        for (String name : new String[] { "routes", "repository" }) {
            java.lang.reflect.Field field = com.calrevex.one.sip.ContactRoutes.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(routes, name.equals("routes") ? new org.json.JSONObject() : null);
        }
    }
}
