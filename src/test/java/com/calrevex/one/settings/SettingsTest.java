/*
 * Logs in against TestPortal, opens SettingsActivity through the More menu, and changes
 * preferences through their preference objects. Leaving the screen by pausing the controller is
 * what applies the changes. leave advances the main looper in 500 ms steps, with 100 ms of real
 * sleep, for up to 40 rounds, until SIP is registered again and the test's condition holds. A
 * changed network key must restart SIP so that its value reaches PJSIP. Other keys must only
 * re-register, while the push switch must take effect at once through the push receiver's
 * component state, and a rebuilt screen shows each row's own rules.
 */
package com.calrevex.one.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.push.VippiePushReceiver;
import com.calrevex.one.service.audio.PjsipManager;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    /**
     * Kept in a field so that leave pauses the same screen that open or the rebuild created.
     */
    private ActivityController<SettingsActivity> controller;

    /** J48: More → Settings; a changed network setting is stored and, on leaving, SIP restarts with it and registers again. */
    @Test
    public void changedNetworkSettingsAreStoredAndRestartSip() throws Exception {
        SettingsActivity screen = open();
        ((EditTextPreference) screen.findPreference("settings_key_stun_server")).setText("stun.portal.test");
        ((CheckBoxPreference) screen.findPreference("settings_key_enabled_ice")).setChecked(false);
        // ICE becomes false in PJSIP's config only after SIP restarts with the stored setting, so
        // this condition proves the restart happened.
        leave(() -> Boolean.FALSE.equals(PJSIPWrapper.config("ice")));
        assertEquals("stun.portal.test", VippieApplication.getSettings().getStunServer());
    }

    /** Other keys only re-register, push switches at once, the rows' own rules (ringtone, STUN server, links, version). */
    @Test
    public void storeAndApplyRulesOfTheOtherPreferences() throws Exception {
        SettingsActivity screen = open();
        ((EditTextPreference) screen.findPreference("settings_key_display_name")).setText("Ann");
        ((CheckBoxPreference) screen.findPreference("settings_key_keytones")).setChecked(false);
        // ICE is switched off directly in the wrapper; the keys changed here only re-register, so
        // it must still be off after leaving, as checked below.
        PJSIPWrapper.setIceEnabled(false); // not a setting: only a restart would set it back
        ((CheckBoxPreference) screen.findPreference("settings_key_push_notifications")).setChecked(false);
        // The push receiver's component state changes as soon as the box changes, before the
        // screen is left.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pushReceiver(screen));
        ((CheckBoxPreference) screen.findPreference("settings_key_push_notifications")).setChecked(true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pushReceiver(screen));
        // REGSTATE_CHANGED broadcasts are counted before leaving, and at least two more are
        // awaited; from 3, leave waits for 5 or more.
        int registrations = registrations();
        leave(() -> registrations() >= registrations + 2);
        assertEquals("Ann", VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_display_name").getValue());
        assertFalse(VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_keytones").getBooleanValue());
        assertEquals(Boolean.FALSE, PJSIPWrapper.config("ice"));

        // A new controller builds the screen from the stored values, so the display name row now
        // shows "Ann".
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        screen = controller.get();
        assertEquals("Ann", ((EditTextPreference) screen.findPreference("settings_key_display_name")).getText());
        CheckBoxPreference appRingtone = (CheckBoxPreference) screen.findPreference("settings_use_vippie_ringtone");
        // The device ringtone row stays disabled while the app-ringtone box is checked; setChecked
        // alone calls no click handler, so onPreferenceClick is called to enable the row.
        assertFalse(screen.findPreference("settings_key_ringtone").isEnabled());
        appRingtone.setChecked(false);
        screen.onPreferenceClick(appRingtone);
        assertTrue(screen.findPreference("settings_key_ringtone").isEnabled());
        ((ListPreference) screen.findPreference("settings_key_stun_mode")).setValue("2");
        assertTrue(screen.findPreference("settings_key_stun_server").isEnabled());
        ((ListPreference) screen.findPreference("settings_key_stun_mode")).setValue("0");
        assertFalse(screen.findPreference("settings_key_stun_server").isEnabled());
        assertEquals(VippieApplication.getAppVersionName(), screen.findPreference("settings_key_version").getSummary());

        click(screen, "settings_key_website");
        assertEquals(screen.getString(R.string.dialer_website), shadowOf(screen).getNextStartedActivity().getDataString());
        click(screen, "settings_key_legal");
        assertEquals(screen.getString(R.string.dialer_eula), shadowOf(screen).getNextStartedActivity().getStringExtra("extra_uri"));
    }

    private SettingsActivity open() throws Exception {
        // A stack an earlier test left initialised in this JVM would make the start skip the service's init.
        PjsipManager.release();
        portal.start();
        Intent open = LoggedIn.more(LoggedIn.start(portal, "4930123", "secret"), R.id.more_settings_click_receiver);
        controller = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        return controller.get();
    }

    /** Leaves the screen and lets time pass (the service's teardown is delayed) until SIP is registered and the condition holds. */
    private void leave(BooleanSupplier condition) throws Exception {
        controller.pause();
        // Forty rounds give at most 20 s of looper time and about 4 s of real time for the delayed
        // teardown, the restart and the registration.
        for (int i = 0; i < 40 && !(VippieApplication.getSipManager().isRegistered() && condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertTrue(VippieApplication.getSipManager().isRegistered() && condition.getAsBoolean());
    }

    private static int registrations() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Counts every such broadcast the application has recorded, so only the difference
            // between two counts is meaningful.
            if ("com.calrevex.one.REGSTATE_CHANGED".equals(i.getAction())) n++;
        }
        return n;
    }

    private static int pushReceiver(SettingsActivity screen) {
        // Returns the COMPONENT_ENABLED_STATE_* value that PackageManager holds for the push
        // receiver.
        return screen.getPackageManager().getComponentEnabledSetting(new ComponentName(screen, VippiePushReceiver.class));
    }

    private static void click(SettingsActivity screen, String key) {
        Preference row = screen.findPreference(key);
        // Calls the row's listener directly, as a tap would; a row with no listener throws
        // NullPointerException here.
        row.getOnPreferenceClickListener().onPreferenceClick(row);
    }
}
