/*
 * Simulates a device restart. bootAlarm broadcasts BOOT_COMPLETED, lets the receiver run, and then
 * fire finds the alarm whose action ends with startDialer, checks that it is an RTC_WAKEUP alarm
 * due about 3 s ahead and fires it. The test logs in through TestPortal, then exit and init give a
 * process that is not registered. Auto-start and the registration flag are then toggled so that
 * only both set lets the app run and register. A dropped registration must then be retried through
 * a second alarm 5 s ahead.
 */
package com.calrevex.one.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.settings.SettingsManager;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** J54: after a restart of the device, a logged-in app with auto-start on registers in the background. */
@RunWith(RobolectricTestRunner.class)
public class BootStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestPortal portal = new TestPortal();

    /** BOOT_COMPLETED sets the alarm 3 s ahead, which fires the helper. */
    private void bootAlarm() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        fire("com.calrevex.one.startDialer", 3000);
    }

    private void fire(String action, long inMs) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Takes the first scheduled alarm whose saved intent's action ends with the given suffix;
        // get() throws NoSuchElementException if no such alarm was set.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getAction().endsWith(action))
                .findFirst().get();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger must lie within 1 s of now plus inMs; for 3000, a trigger between 2001 and
        // 3999 ms ahead passes, which allows for the time between scheduling and this check.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - inMs) < 1000);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootRegistersOnlyALoggedInAccountWithAutoStartOn() throws Exception {
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        VippieApplication.exit();
        VippieApplication.init(); // as the application's onCreate in the process the boot starts
        assertFalse(VippieApplication.getSipManager().isRegistered());
        SettingsManager settings = VippieApplication.getSettings().getSettingsManager();

        settings.getSetting("settings_key_service_auto_start").setValue(false);
        bootAlarm();
        // With auto-start off, the fired alarm must not start the app, even though the account is
        // logged in.
        assertFalse(VippieApplication.isAppRunning());

        settings.getSetting("settings_key_service_auto_start").setValue(true);
        VippieApplication.getSettings().setRegistrationFlag(false);
        bootAlarm();
        // With auto-start on but the registration flag cleared, the app must still stay down, so
        // both conditions are needed.
        assertFalse(VippieApplication.isAppRunning());

        VippieApplication.getSettings().setRegistrationFlag(true);
        bootAlarm();
        assertTrue(VippieApplication.isAppRunning());
        // Six seconds of looper time let the started app's delayed work run before registration is
        // polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(LoggedIn.waitFor(() -> VippieApplication.getSipManager().isRegistered()));

        // a registration the server drops is made again 5 s later
        ((com.voipswitch.sip.BaseSipManager) VippieApplication.getSipManager()).onRegStateChanged(408, "Request Timeout");
        fire("RegistrationScheduler", 5000);
        assertTrue(LoggedIn.waitFor(() -> VippieApplication.getSipManager().isRegistered()));
    }
}
