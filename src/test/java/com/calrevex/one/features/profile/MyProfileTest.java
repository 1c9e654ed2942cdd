/*
 * Drives MyProfileActivity against a TestPortal. open() creates account 4930777 and can optionally
 * first post a stored profile to pd.ashx. It then logs in, sets the msisdn setting, opens the
 * screen from the More menu and waits for the profile to load. The tests edit the e-mail dialog
 * and the Details screen, hand the Details result back by hand with receiveResult, and destroy the
 * controller; they then wait for the portal to hold the saved values, because saving happens on
 * close. Other checks cover the app ID dialog (un.ashx) and the web password dialog (scp.ashx) in
 * both set and change mode.
 */
package com.calrevex.one.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    /**
     * This field is set by open() and used by the tests to pause, resume or destroy the same
     * screen.
     */
    private ActivityController<MyProfileActivity> controller;

    /** J47: More → My profile; the e-mail and the details edited there reach the portal when the screen closes. */
    @Test
    public void editedEmailAndDetailsAreSavedWhenTheProfileCloses() throws Exception {
        MyProfileActivity screen = open();
        screen.emailValue.performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.set_vippie_id_et)).setText("ann@mail.example");
        email.findViewById(R.id.set_vippie_id_ok_btn).performClick();

        screen.findViewById(R.id.profile_details_button).performClick();
        // Only the intent is taken from the request; the test builds DetailsActivity itself from
        // that intent.
        Intent details = shadowOf(screen).getNextStartedActivityForResult().intent;
        DetailsActivity edit = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        ((EditText) edit.findViewById(R.id.profile_first_name_val)).setText("Anna");
        edit.findViewById(R.id.profile_birthday_val).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1990, 4, 1) is 1 May 1990 and reaches the portal
        // as "1990-05-01".
        picker.updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.findViewById(R.id.profile_sex_val).performClick();
        edit.sexPopup.getContentView().findViewById(R.id.profile_sex_w).performClick();
        Spinner country = (Spinner) edit.findViewById(R.id.details_country_spiner);
        // The loop has no break, so if several entries contain "[DE]", the last one stays
        // selected.
        for (int i = 0; i < country.getCount(); i++) if (country.getItemAtPosition(i).toString().contains("[DE]")) country.setSelection(i);
        // Idling the main looper lets the spinner's selection callback run before the screen
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
        edit.finish();
        // The Details result is delivered to the profile screen as the answer to the request it
        // started.
        shadowOf(screen).receiveResult(details, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        controller.pause().stop().destroy();

        assertTrue(LoggedIn.waitFor(() -> "Anna".equals(portal.profile("4930777").optString("fn"))));
        // The four saved fields are joined into one string, so a single assertion compares
        // birthday, sex, country and e-mail.
        assertEquals("1990-05-01|f|DE|ann@mail.example", portal.profile("4930777").optString("bd") + "|"
                + portal.profile("4930777").optString("sx") + "|" + portal.profile("4930777").optString("co") + "|"
                + portal.profile("4930777").optString("em"));
    }

    /** un.ashx: a taken ID keeps the dialog open, a free one is shown and stored. scp.ashx: set, then change with its refusals. */
    @Test
    public void appIdAndWebPasswordFollowTheServerAnswers() throws Exception {
        // A second account already owns the app ID "annl", so choosing it must be rejected as
        // taken.
        portal.addAccount("4930888", "other", "", "annl", null, "", 0, null);
        MyProfileActivity screen = open();
        screen.vippieIdValue.performClick();
        EditText id = (EditText) screen.usernameDialog.findViewById(R.id.set_vippie_id_et);
        id.setText("annl");
        screen.usernameDialog.findViewById(R.id.set_vippie_id_ok_btn).performClick();
        assertTrue(LoggedIn.waitFor(() -> text(screen.usernameDialog, R.id.set_vippie_id_hint)
                .equals(screen.getString(R.string.set_username_already_in_use_please_choose_another))));
        // The test waits until the password field has a click listener, so that the later
        // password() clicks open a dialog.
        assertTrue(LoggedIn.waitFor(() -> screen.passwordView.hasOnClickListeners()));
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("wrong");
        id.setText("anna"); // the portal refuses the credentials: 405, and OK is back for a retry
        screen.usernameDialog.findViewById(R.id.set_vippie_id_ok_btn).performClick();
        assertToast(screen, R.string.set_username_server_error_try_again_later);
        // After the refusal, OK is shown again and the progress bar is hidden, so the same dialog
        // can resubmit.
        assertEquals(View.VISIBLE, screen.usernameDialog.findViewById(R.id.set_vippie_id_ok_btn).getVisibility());
        assertEquals(View.GONE, screen.usernameDialog.findViewById(R.id.set_vippie_id_proggress_bar).getVisibility());
        // With the password restored, pressing the same OK sends "anna" again, and this time it
        // succeeds.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("secret");
        screen.usernameDialog.findViewById(R.id.set_vippie_id_ok_btn).performClick();
        assertTrue(LoggedIn.waitFor(() -> "anna".equals(screen.vippieIdLabel.getText().toString())));
        assertEquals("anna", VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_registration_username").getValue());
        controller.pause().resume(); // the app ID is not the own number
        assertEquals("+4930777", ((TextView) screen.findViewById(R.id.profile_your_number_val)).getText().toString());

        assertEquals("", screen.passwordView.getText().toString()); // no password yet: the hint shows
        assertEquals(screen.getString(R.string.set_password), screen.passwordView.getHint().toString());
        password(screen, null, "abc", "abc");
        // "abc" is shorter than the minimum of 6 that is formatted into the requirement hint, so
        // the dialog stays and shows that hint.
        assertEquals(String.format(screen.getString(R.string.dialog_hint_pass_requirement2), 6),
                text(ShadowDialog.getLatestDialog(), R.id.password_dialog_hint));
        password(screen, null, "secret1", "secret2");
        assertEquals(screen.getString(R.string.passwords_mismatch), text(ShadowDialog.getLatestDialog(), R.id.password_dialog_hint));
        password(screen, null, "secret1", "secret1");
        assertToast(screen, R.string.password_set_success);
        // Six asterisks are shown even though "secret1" has seven characters.
        assertEquals("******", screen.passwordView.getText().toString());

        // Once a password exists, the dialog asks for the old one. A wrong old password, a new
        // password equal to the old one, and a valid change each produce their own toast.
        password(screen, "wrong11", "secret2", "secret2");
        assertToast(screen, R.string.password_wrong_old_pass);
        password(screen, "secret1", "secret1", "secret1");
        assertToast(screen, R.string.new_password_equals_old_error);
        password(screen, "secret1", "secret2", "secret2");
        assertToast(screen, R.string.password_changed);
    }

    /** A birth date the portal keeps in another form shows as no birthday; the profile still goes to Details and is saved. */
    @Test
    public void aBirthDateInAnotherFormatShowsAsNoBirthday() throws Exception {
        // The stored birth date uses day.month.year, which the Details screen shows as an empty
        // birthday.
        MyProfileActivity screen = open("fn=Ann&ln=Lee&co=PL&ci=Lodz&sx=f&tz=1&sp=0&bd=01.05.1990");
        screen.findViewById(R.id.profile_details_button).performClick();
        Intent details = shadowOf(screen).getNextStartedActivityForResult().intent;
        DetailsActivity edit = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        assertEquals("", ((TextView) edit.findViewById(R.id.profile_birthday_val)).getText().toString());
        ((EditText) edit.findViewById(R.id.profile_first_name_val)).setText("Anna");
        edit.finish();
        shadowOf(screen).receiveResult(details, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        controller.pause().stop().destroy();
        // The profile is still saved even though its birthday could not be read.
        assertTrue(LoggedIn.waitFor(() -> "Anna".equals(portal.profile("4930777").optString("fn"))));
    }

    private MyProfileActivity open() throws Exception {
        return open(null);
    }

    /** Opens My profile; profile, when given, is what the portal already keeps for the account (pd.ashx form). */
    private MyProfileActivity open(String profile) throws Exception {
        portal.start();
        portal.addAccount("4930777", "secret", "", "", null, "", 10, null);
        if (profile != null) {
            // The profile is posted as form data together with the account's credentials;
            // setDoOutput turns the request into a POST.
            HttpURLConnection pd = (HttpURLConnection) new URL("http://127.0.0.1:" + portal.port + "/pd.ashx").openConnection();
            pd.setDoOutput(true);
            pd.getOutputStream().write(("l=4930777&p=secret&" + profile).getBytes("UTF-8"));
            // getResponseCode sends the request and requires a 200 answer before the login
            // continues.
            assertEquals(200, pd.getResponseCode());
        }
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930777", "secret");
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_msisdn").setValue("4930777"); // as signed up
        Intent open = LoggedIn.more(tabs, R.id.more_my_profile_click_receiver);
        controller = Robolectric.buildActivity(MyProfileActivity.class, open).setup();
        MyProfileActivity screen = controller.get();
        // The screen is returned only after its profile field has been filled from the portal.
        assertTrue(LoggedIn.waitFor(() -> screen.profile != null));
        return screen;
    }

    /** Opens the password dialog from the field (set or change mode) and presses OK with the typed values. */
    private static void password(MyProfileActivity screen, String old, String entered, String confirmed) {
        // The field click opens set mode or change mode; old is null for set mode, where the
        // old-password field is left untouched.
        screen.passwordView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (old != null) ((EditText) dialog.findViewById(R.id.enter_old_password)).setText(old);
        ((EditText) dialog.findViewById(R.id.enter_password)).setText(entered);
        ((EditText) dialog.findViewById(R.id.confirm_password)).setText(confirmed);
        dialog.findViewById(R.id.password_ok_ib).performClick();
    }

    private static void assertToast(MyProfileActivity screen, int message) throws Exception {
        // The toast may appear after a server round trip, so the test waits for it instead of
        // reading it at once.
        assertTrue(LoggedIn.waitFor(() -> screen.getString(message).equals(ShadowToast.getTextOfLatestToast())));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
