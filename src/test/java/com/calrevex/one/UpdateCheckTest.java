/*
 * Tests the version check that starts with the tabs. titleShownFor stores an account the portal
 * knows, sets the portal's minimum and current versions, launches Main and then the tabs it
 * forwards to, and polls for the first alert dialog. The two tests compare that dialog's title
 * with the obligatory and the optional update texts. The @After method stops the portal and clears
 * the contacts repository's static instance, just as LoggedIn.forgetContacts does for that field.
 */
package com.calrevex.one;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalServer;

/** J13: the version check at the start of the tabs asks for an update, forced below the minimum version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final PortalServer portal = new PortalServer();

    @After
    public void stopPortal() throws Exception {
        portal.stop();
        java.lang.reflect.Field instance = com.calrevex.one.contacts.ContactsRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The account setup here matches LoggedIn.storeAccount except that no SIP server is added.
     * Polling lasts at most 100 rounds of 50 ms, about 5 s, and stops at the first dialog.
     */
    private String titleShownFor(String minimum, String current) throws Exception {
        VippieApplication.reloadSettings();
        VippieApplication.setExitRequested(false);
        portal.start();
        portal.addAccount("4930123", "secret", "", "4930123", "", "", 10, null);
        portal.setVersions(minimum, current, "fixes");
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_user_name").setValue("4930123");
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("secret");
        VippieApplication.getSettings().getSettingsManager().save();
        VippieApplication.getSettings().setRegistrationFlag(true);

        // Main is built with no intent, which the tabs are then built from exactly as the host
        // would.
        Robolectric.buildActivity(Main.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(DialerTabsActivity.class, next).setup();
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void aVersionBelowTheMinimumMustBeUpdated() throws Exception {
        // With a minimum of "9.0" the obligatory title is expected; with a minimum of "0.1" and a
        // current version of "9.0", the optional title.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hello_title_obligatory), titleShownFor("9.0", "9.0"));
    }

    @Test
    public void aVersionBelowTheCurrentOneMayBeUpdated() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hello_title_optional), titleShownFor("0.1", "9.0"));
    }
}
