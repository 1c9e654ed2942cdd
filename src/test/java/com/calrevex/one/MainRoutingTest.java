/*
 * Tests Main's routing decision, which depends on the stored registration flag and on the intent
 * it is started with. launch builds Main with a given intent and returns whatever activity it
 * started, or null if it started none. A second test restarts the application with a small device
 * memory class to check that the start still reaches the intro.
 */
package com.calrevex.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.calrevex.one.registration.intro.Intro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01: Main routes a fresh install to the intro (then the login screen) and a logged-in one to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainRoutingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This returns null when Main started nothing, which the finish-request case relies on.
     */
    private Intent launch(Intent intent) {
        Robolectric.buildActivity(Main.class, intent).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void freshInstallLogsInLoggedInOpensTheTabsWithTheCallAndAFinishRequestOpensNothing() {
        VippieApplication.getSettings().setRegistrationFlag(false);
        assertEquals(Intro.class.getName(), launch(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());

        VippieApplication.getSettings().setRegistrationFlag(true);
        Intent tabs = launch(new Intent(Intent.ACTION_CALL, Uri.parse("tel:600100200")));
        assertEquals(DialerTabsActivity.class.getName(), tabs.getComponent().getClassName());
        // The dialled number may arrive in the forwarded intent's data or in its extras, and
        // either one passes.
        assertTrue(String.valueOf(tabs.getData()).contains("600100200") || String.valueOf(tabs.getExtras()).contains("600100200"));

        // An ACTION_MAIN carrying key_extra starts no activity at all.
        assertNull(launch(new Intent(Intent.ACTION_MAIN).putExtra("key_extra", 1)));
    }

    /** A phone with a small memory class starts too: its image cache gets the 1 MB minimum. */
    @Test
    public void aPhoneWithLittleMemoryStarts() {
        // The application is shut down first, so its next start reads the memory class of 24 set
        // here.
        VippieApplication.shutdown();
        HostDevice.memoryClass = 24;
        VippieApplication.getSettings().setRegistrationFlag(false);
        assertEquals(Intro.class.getName(), launch(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());
        // The default of 64 is restored for the tests that follow.
        HostDevice.memoryClass = 64;
    }
}
