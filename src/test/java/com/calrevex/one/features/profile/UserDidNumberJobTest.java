/*
 * Opens MyProfileActivity for account 4930123, whose app ID is "ann", and then twice opens
 * UserDidNumberActivity from the dids section. Both times the test finishes the screen, tears it
 * down and hands its result back by hand. The first round leaves everything as it was, and the
 * profile must stay unchanged. The second round selects the app ID and ticks the share checkbox.
 * After the profile screen is destroyed, the portal's stored profile must have sp equal to 1.
 */
package com.calrevex.one.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.LinearLayout;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Executors;

/** J46: More → My profile → your number: the name others see and whether the number is shared, saved with the profile. */
@RunWith(RobolectricTestRunner.class)
public class UserDidNumberJobTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    @Before
    public void ownTaskQueue() { // an AsyncTask an earlier test left running does not hold this test's tasks
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
    }

    /** Opens the number screen from the profile, lets the change run on it, closes it and hands the result back. */
    private void chooseNumber(MyProfileActivity profile, boolean change) {
        profile.findViewById(R.id.dids_details_section).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        ActivityController<UserDidNumberActivity> screen = Robolectric.buildActivity(UserDidNumberActivity.class, asked.intent).setup();
        // The radio group is the first child of the holder, with one button per number.
        RadioGroup numbers = (RadioGroup) ((LinearLayout) screen.get().findViewById(R.id.radiogroup_holder)).getChildAt(0);
        // the number the account signed up with comes first, then the app ID
        assertEquals("4930123 ann", ((RadioButton) numbers.getChildAt(0)).getText().toString().trim() + " "
                + ((RadioButton) numbers.getChildAt(1)).getText().toString().trim());
        if (change) {
            numbers.getChildAt(1).performClick();
            screen.get().findViewById(R.id.profile_share_your_number_checkbox).performClick();
        }
        // The screen is finished and torn down before its result code and intent are read from the
        // shadow and passed to the profile.
        screen.get().finish();
        screen.pause().stop().destroy();
        shadowOf(profile).receiveResult(asked.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
    }

    @Test
    public void theChosenNameAndTheSharedNumberAreSavedWithTheProfile() throws Exception {
        portal.start();
        portal.addAccount("4930123", "secret", "4930123", "ann", "", "ann@mail.test", 10, null);
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_msisdn").setValue("4930123"); // as signed up
        Intent open = LoggedIn.more(tabs, R.id.more_my_profile_click_receiver);
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class, open).setup();
        MyProfileActivity profile = screen.get();
        // A second wait runs only if the first one timed out.
        assertTrue(LoggedIn.waitFor(() -> profile.profile != null) || LoggedIn.waitFor(() -> profile.profile != null)); // a busy host
        // The account starts with number sharing off, so the later true value comes from the
        // second round.
        assertFalse(profile.profile.getShowNumber());

        chooseNumber(profile, false);
        // A round trip that changes nothing must not mark the profile as changed.
        assertFalse(profile.profile.isChanged());
        chooseNumber(profile, true);
        // Choosing the app ID makes it the stored display name.
        assertEquals("ann", VippieApplication.getSettings().getDisplayName());
        assertTrue(profile.profile.getShowNumber());
        screen.pause().stop().destroy();
        // The profile is read straight from the portal, and the wait covers the save that starts
        // when the profile screen is destroyed.
        assertTrue(LoggedIn.waitFor(() -> new ProfileApi().fetchProfileJson("4930123", "secret").optInt("sp") == 1));
    }
}
