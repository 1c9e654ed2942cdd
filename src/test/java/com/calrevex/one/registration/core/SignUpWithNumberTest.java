/*
 * Walks sign-up by phone number through RegistrationActivity against a local PortalServer, with
 * the SIM's country set to pl and a line number set so the form is filled in. Helpers chain the
 * flow: requestSms presses Register and confirms the dialog until the portal has sent a code and
 * the code field shows; requestCall builds on it to ask for a call; sendCode submits and returns
 * the next activity. Tests supply the code from a broadcast SMS, from the SMS inbox, or from the
 * portal's record, or check that bad input is refused. The portal is started before each test and
 * stopped after it.
 */
package com.calrevex.one.registration.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.activation.SmsActivationReceiverTest;
import com.calrevex.one.registration.DeviceIdHelper;
import com.calrevex.one.registration.fragment.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import portal.PortalServer;

/** J06 (the reachable part), J07-J09: sign up with the SIM's phone number, proven by the SMS code, by a call, or reported as never received. */
@RunWith(RobolectricTestRunner.class)
public class SignUpWithNumberTest {

    /**
     * The number with its country prefix; the form shows only the part after it.
     */
    private static final String NUMBER = "48600100200";
    private final PortalServer portal = new PortalServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RegistrationActivity> controller;
    private Activity screen;

    @Before
    public void openSignUpPage() throws Exception {
        portal.start();
        // Reloaded settings with the registration flag cleared, so each test starts from an
        // unregistered app.
        VippieApplication.reloadSettings();
        VippieApplication.getSettings().setRegistrationFlag(false);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimCountryIso("pl");
        // Given with a plus, so the screen must drop both the plus and the country code:
        // +48600100200 shows as 600100200.
        shadowOf(phone).setLine1Number("+" + NUMBER);
        // signUpTabIntent makes the activity open on the sign-up tab.
        controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.signUpTabIntent(new Intent(app, RegistrationActivity.class))).setup();
        screen = controller.get();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Register, then Go in the dialog confirming the number: the portal sends the SMS. */
    private void requestSms() throws Exception {
        click(R.id.registration_register_button);
        goInDialog();
        // Waits for both: the portal has recorded a code and the code section is on screen.
        assertTrue(LoggedIn.waitFor(() -> portal.sentCode(NUMBER) != null && view(R.id.verification_code_section).isShown()));
    }

    /** "Never got the code", then Go in the dialog confirming the call: the portal calls and reads out a new code. */
    private void requestCall() throws Exception {
        requestSms();
        // Kept so the wait below ends only once the call step has replaced it with a new code.
        String smsCode = portal.sentCode(NUMBER);
        click(R.id.registration_never_get);
        goInDialog();
        assertTrue(LoggedIn.waitFor(() -> !smsCode.equals(portal.sentCode(NUMBER))));
    }

    private void goInDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_go).performClick();
    }

    /** Sends the code in the field and returns the screen that opens, if any. */
    private Intent sendCode() throws Exception {
        click(R.id.registration_send_code_button);
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it takes, since
        // getNextStartedActivity hands each started intent out only once.
        LoggedIn.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theCodeOfTheIncomingSmsCreatesTheAccountAndOpensTheTabs() throws Exception {
        assertEquals("600100200", text(R.id.registration_phone_number_value)); // the SIM's number, local to the SIM's country
        requestSms();
        // SmsActivationReceiverTest.sms builds the incoming SMS broadcast; the app must take the
        // code out of the "Your code is" text.
        app.sendBroadcast(SmsActivationReceiverTest.sms("NumberOne", "Your code is " + portal.sentCode(NUMBER)));
        // Runs the main looper so the broadcast is handled before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(portal.sentCode(NUMBER), text(R.id.verification_code_value));

        assertEquals(DialerTabsActivity.class.getName(), sendCode().getComponent().getClassName());
        assertTrue(VippieApplication.getSettings().isLoggedIn());
        // Both the registration user name and the phone number are the full number with its
        // country prefix.
        assertEquals(NUMBER, setting("settings_key_registration_username"));
        assertEquals(NUMBER, VippieApplication.getSettings().getPhoneNumber());
        assertFalse(setting("settings_key_user_name").isEmpty());
    }

    @Test
    public void aCodeThatCameWhileTheScreenWasAwayIsReadFromTheInbox() throws Exception {
        requestSms();
        // Paused before the inbox exists, so the code can only arrive on resume, by reading the
        // inbox.
        controller.pause();
        Inbox.body = "Your code is " + portal.sentCode(NUMBER);
        Robolectric.setupContentProvider(Inbox.class, "sms");
        controller.resume();
        assertEquals(portal.sentCode(NUMBER), text(R.id.verification_code_value));
    }

    /** The phone's SMS inbox, holding one activation SMS. */
    public static class Inbox extends ContentProvider {
        /**
         * Static because Robolectric creates the provider, not the test.
         */
        static String body;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same one-row cursor with a body column, whatever uri or selection
         * is passed.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor inbox = new MatrixCursor(new String[] { "body" });
            inbox.addRow(new Object[] { body });
            return inbox;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * J06: the login form's phone-number modes are off (registrationMode is fixed at 2, app ID only). The part
     * of the phone login the code reaches: step 1 answers with the account of a number this device signed in with.
     */
    @Test
    public void aNumberThisDeviceSignedInWithLogsInAgainWithoutACode() throws Exception {
        // An account already tied to this device's id and number; Register then logs in without
        // any code, so the portal records none for the number.
        portal.addAccount("sip4711", "sippass", NUMBER, "annlee", "", "", 5, DeviceIdHelper.getDeviceId(app));
        click(R.id.registration_register_button);
        goInDialog();
        Intent[] next = new Intent[1];
        assertTrue(LoggedIn.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(DialerTabsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(app.getString(R.string.registration_logged_in), ShadowToast.getTextOfLatestToast());
        assertEquals("sip4711", setting("settings_key_user_name"));
        assertEquals(null, portal.sentCode(NUMBER));
    }

    @Test
    public void theNumberAndTheCodeAreCheckedBeforeTheyAreSent() throws Exception {
        ((EditText) view(R.id.registration_phone_number_value)).setText("6001");
        click(R.id.registration_register_button);
        assertEquals(app.getString(R.string.registration_wrong_number_length), ((EditText) view(R.id.registration_phone_number_value)).getError().toString());
        for (String number : new String[] { "+4 86", "01148" }) { // a space after the first digit; 011 and the country code alone
            ((EditText) view(R.id.registration_phone_number_value)).setText(number);
            click(R.id.registration_register_button);
            assertEquals(app.getString(R.string.registration_wrong_number_length), ((EditText) view(R.id.registration_phone_number_value)).getError().toString());
        }
        // The country spinner follows the SIM's country.
        assertEquals("Poland (+48) [PL]", ((Spinner) view(R.id.registration_country_spinner)).getSelectedItem());
        ((EditText) view(R.id.registration_phone_number_value)).setText("600100200");
        requestSms();

        ((EditText) view(R.id.verification_code_value)).setText("12");
        click(R.id.registration_send_code_button);
        assertEquals(app.getString(R.string.registration_invalid_verification_code), ((EditText) view(R.id.verification_code_value)).getError().toString());

        // Chosen to differ from the real code, whatever it is: if the portal sent 1234, 4321 is
        // used.
        String wrong = portal.sentCode(NUMBER).equals("1234") ? "4321" : "1234";
        ((EditText) view(R.id.verification_code_value)).setText(wrong);
        click(R.id.registration_send_code_button);
        // The portal refuses the wrong code, which shows a toast and leaves the user logged out.
        assertTrue(LoggedIn.waitFor(() -> app.getString(R.string.registration_wrong_number).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(VippieApplication.getSettings().isLoggedIn());
    }

    @Test
    public void aVerificationCallBringsTheCodeInstead() throws Exception {
        requestCall();
        ((EditText) view(R.id.verification_code_value)).setText(portal.sentCode(NUMBER));
        assertEquals(DialerTabsActivity.class.getName(), sendCode().getComponent().getClassName());
    }

    @Test
    public void whenTheCallFailsTooTheNumberIsReportedWithAnEmailAddress() throws Exception {
        requestCall();
        Dialog callDialog = ShadowDialog.getLatestDialog();
        // Marks the call for this device as not answered, so the app's status checks will see the
        // call fail.
        portal.callAnswered(DeviceIdHelper.getDeviceId(app), false);
        assertTrue(LoggedIn.waitFor(() -> { // ds.ashx is asked, with growing pauses, until the call failed: it is offered again
            // Each poll advances the main looper by one second, so the growing pauses between
            // status checks run out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowDialog.getLatestDialog() != callDialog;
        }));

        Dialog offer = ShadowDialog.getLatestDialog();
        goInDialog(); // the portal places no second call: the e-mail dialog opens
        assertTrue(LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() != offer));
        // The e-mail field is found by searching the dialog's main view for its first EditText.
        emailField(ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_main_view)).setText("ann@mail.example");
        goInDialog();
        // The portal keeps each report as the number and the address joined by a space.
        assertTrue(LoggedIn.waitFor(() -> portal.noCodeReports().contains(NUMBER + " ann@mail.example")));
        assertTrue(LoggedIn.waitFor(() -> app.getString(R.string.registration_we_will_get).equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Depth-first search that returns the first EditText found; a plain View that is not one gives
     * null, since the loop only runs for a ViewGroup.
     */
    private static EditText emailField(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = emailField(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private android.view.View view(int id) {
        return screen.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private String text(int id) {
        return ((EditText) view(id)).getText().toString();
    }

    private static String setting(String key) {
        return VippieApplication.getSettings().getSettingsManager().getSetting(key).getValue();
    }
}
