package com.calrevex.one.registration.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.registration.fragment.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** J10: sign up with an app ID, a password and an e-mail address; J11: activate it from the e-mail's link. */
@RunWith(RobolectricTestRunner.class)
public class SignUpWithAppIdTest {

    private final PortalServer portal = new PortalServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startPortal() throws Exception {
        portal.start();
        VippieApplication.reloadSettings();
        VippieApplication.getSettings().setRegistrationFlag(false);
        portal.addAccount("sip4711", "sippass", "48600100200", "annlee", "Webpass1", "ann@mail.example", 5, null);
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** The sign-up page switched to the e-mail form, filled in and sent; returns the form. */
    private View signUp(String appId, String password, String confirm, String email) {
        FragmentActivity screen = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.signUpTabIntent(new Intent(app, RegistrationActivity.class))).setup().get();
        screen.findViewById(R.id.registration_use_email).performClick();
        // Idling lets the fragment change started by the click commit, so that the
        // RegisterFragment is listed by getFragments below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View form = null;
        // If several RegisterFragments are present, the last one wins; if there are none, form
        // stays null and the next findViewById throws NullPointerException.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterFragment) {
                form = f.getView();
            }
        }
        ((EditText) form.findViewById(R.id.registration_user_login)).setText(appId);
        ((EditText) form.findViewById(R.id.registration_vippie_pass_value)).setText(password);
        ((EditText) form.findViewById(R.id.registration_vippie_pass_value_conf)).setText(confirm);
        ((EditText) form.findViewById(R.id.registration_vippie_email_value)).setText(email);
        // Both Next and the submit button are pressed on every call, and the tests judge the
        // result only by the toast or dialog that follows.
        form.findViewById(R.id.registration_vippie_next).performClick();
        form.findViewById(R.id.registration_vippie_button).performClick();
        return form;
    }

    @Test
    public void theNewAccountWaitsForTheLinkMailedAndTheLoginPageGetsItsCredentials() throws Exception {
        signUp("bobbyk", "Secret12", "Secret12", "bob@mail.example");
        // The mail counts as sent once the portal records a code for the address, and the dialog
        // counts as shown once its Go button can be found.
        assertTrue(LoggedIn.waitFor(() -> portal.sentCode("bob@mail.example") != null // the mail is sent, the dialog says so
                && ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_go) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_go).performClick();
        // Go starts RegistrationActivity again with the new ID and password in the user_id and
        // user_password extras, so that the login page can take them over.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("bobbyk", login.getStringExtra("user_id"));
        assertEquals("Secret12", login.getStringExtra("user_password"));
    }

    @Test
    public void theFormAndThePortalRefuseBadOrTakenValues() throws Exception {
        // The password is checked at once, without waitFor, because the form itself refuses
        // "secret" while it accepts "Secret12".
        signUp("bobbyk", "secret", "secret", "bob@mail.example");
        assertEquals(app.getString(R.string.registration_password_bad), ShadowToast.getTextOfLatestToast());
        signUp("bobbyk", "Secret12", "Secret13", "bob@mail.example");
        assertEquals(app.getString(R.string.registration_password_not_match), ShadowToast.getTextOfLatestToast());
        // "annlee" belongs to the seeded account, so the portal refuses it; the expected message
        // is formatted with app_name and arrives asynchronously.
        signUp("annlee", "Secret12", "Secret12", "bob@mail.example");
        assertTrue(LoggedIn.waitFor(() -> app.getString(R.string.registration_used_vippie_id, app.getString(R.string.app_name)).equals(ShadowToast.getTextOfLatestToast())));
        // The ID is free here, but the address is the seeded account's, so the portal must answer
        // with the used-e-mail message.
        signUp("bobbyk", "Secret12", "Secret12", "ann@mail.example");
        assertTrue(LoggedIn.waitFor(() -> app.getString(R.string.registration_used_email).equals(ShadowToast.getTextOfLatestToast())));
        // Once the portal is stopped, the request cannot reach it, and the only expected outcome
        // is the internet-connection toast.
        portal.stop(); // an unreachable portal created no account
        signUp("bobbyk", "Secret12", "Secret12", "bob@mail.example");
        assertTrue(LoggedIn.waitFor(() -> app.getString(R.string.registration_problem_with_internet_connection).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theLinkOfTheMailActivatesTheAccount() throws Exception {
        signUp("bobbyk", "Secret12", "Secret12", "bob@mail.example");
        assertTrue(LoggedIn.waitFor(() -> portal.sentCode("bob@mail.example") != null));
        // The link carries the code recorded for bob's address, and queryIntentActivities confirms
        // that RegistrationActivity is the first handler of such a browsable link before the
        // activity is built.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.voip-service.example/activate?code=" + portal.sentCode("bob@mail.example")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(RegistrationActivity.class.getName(), app.getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name);
        Robolectric.buildActivity(RegistrationActivity.class, link).setup();
        assertTrue(LoggedIn.waitFor(() -> app.getString(R.string.registration_activated_with_link).equals(ShadowToast.getTextOfLatestToast())));

        // The same link sends the same code a second time; the portal now refuses it, and the
        // screen must show regstate_server_error.
        Robolectric.buildActivity(RegistrationActivity.class, link).setup(); // the code is used up
        assertTrue(LoggedIn.waitFor(() -> app.getString(R.string.regstate_server_error).equals(ShadowToast.getTextOfLatestToast())));
    }
}
