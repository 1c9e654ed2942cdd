/*
 * Robolectric tests for adding a phone number to a logged-in account from My profile, against a
 * portal managed by the TestPortal rule. A shared helper logs in as an account without a number,
 * adds a second account that already owns a number, and drives the profile screen up to the
 * confirmation dialog. The tests then either deliver the SMS code the portal sent and check the
 * number that is saved, or check that a number already in use is refused.
 */
package com.calrevex.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.one.activation.SmsActivationReceiverTest;
import com.calrevex.one.features.profile.MyProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: a logged-in user without a number sets one from My profile, proven by the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNumberTest {

    /**
     * The rule owns the portal, but requestCode still starts it itself before adding accounts.
     */
    @Rule
    public final TestPortal portal = new TestPortal();
    private final Application app = RuntimeEnvironment.getApplication();

    /** From the tabs: More, My profile, a tap on the empty number; there the number is typed and confirmed. */
    private MyProfileActivity requestCode(String localNumber) throws Exception {
        // A Polish SIM country is why a typed 600100200 is expected to reach the portal as
        // 48600100200.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("pl");
        portal.start();
        // This other account already holds 48601200300, the number the refusal test enters in its
        // local form, 601200300.
        portal.addAccount("sip0815", "other", "48601200300", "bob", "", "", 0, null);
        DialerTabsActivity tabs = LoggedIn.start(portal, "sip4711", "sippass");
        tabs.getTabWidget().getChildAt(4).performClick(); // More
        // Idling lets the More popup appear before one of its rows is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.moreMenuPopup.getContentView().findViewById(R.id.more_my_profile_click_receiver).performClick();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.profile_your_number_val).performClick();
        // Idling lets the tap on the empty number open the fields that are filled next.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) profile.findViewById(R.id.registration_phone_number_value)).setText(localNumber);
        profile.findViewById(R.id.registration_register_button).performClick();
        // The request goes out only after the dialog is confirmed, and its result comes back
        // asynchronously, so callers poll afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_go).performClick();
        return profile;
    }

    @Test
    public void theNewNumberIsProvenByItsSmsCodeAndShownInTheProfile() throws Exception {
        MyProfileActivity profile = requestCode("600100200");
        // Polls until the portal has recorded a code for the full international number.
        assertTrue(LoggedIn.waitFor(() -> portal.sentCode("48600100200") != null));
        // The code arrives as an SMS broadcast, so the app takes it from the message text; idling
        // lets the broadcast be handled before the code is sent.
        app.sendBroadcast(SmsActivationReceiverTest.sms("NumberOne", "Your code is " + portal.sentCode("48600100200")));
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.registration_send_code_button).performClick();

        // The number is shown with a leading + but stored without it. The user name stays sip4711,
        // so the number went onto the same account.
        assertTrue(LoggedIn.waitFor(() -> "+48600100200".equals(((TextView) profile.findViewById(R.id.profile_your_number_val)).getText().toString())));
        assertEquals(app.getString(R.string.registration_set_new_number_set), ShadowToast.getTextOfLatestToast());
        assertEquals("48600100200", VippieApplication.getSettings().getPhoneNumber());
        assertEquals("sip4711", VippieApplication.getSettings().getUserName());
    }

    @Test
    public void aNumberOfAnotherAccountIsRefused() throws Exception {
        requestCode("601200300");
        assertTrue(LoggedIn.waitFor(() -> app.getString(R.string.registration_already_exist_number).equals(ShadowToast.getTextOfLatestToast())));
        // Only the toast and the unchanged stored number are checked; the profile screen itself is
        // not inspected on refusal.
        assertNotEquals("48601200300", VippieApplication.getSettings().getPhoneNumber());
    }
}
