/*
 * Drives the help screen and the feedback screen. The first test starts from the More screen with
 * a device account registered, sends text, accepts the e-mail prompt and checks that the address
 * is verified, stored and used in the mail intent. The second test covers the help links, a stored
 * e-mail that skips the prompt, empty text, and a verification the portal refuses. mail reads the
 * data of the intent wrapped in the chooser the screen starts.
 */
package com.calrevex.one.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.profile.ProfileApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    /** J50: More → Help → Feedback; without a stored e-mail the Google account is offered, verified with pd.ashx, and the mail app gets the text. */
    @Test
    public void feedbackAsksForTheEmailAndOpensTheMailToSupport() throws Exception {
        portal.start();
        // With no e-mail stored, the prompt offers this account's address.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ann@gmail.example", "com.google"));
        // LoggedIn.more clicks the help entry of the More screen and returns the intent that was
        // started.
        Intent help = LoggedIn.more(LoggedIn.start(portal, "4930123", "secret"), R.id.more_help_click_receiver);
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        helpScreen.findViewById(R.id.help_feedback_row).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_text)).setText("Calls drop");
        screen.findViewById(R.id.feedback_send).performClick();

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting starts verification with the portal; the screen finishes when verification
        // returns.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LoggedIn.waitFor(screen::isFinishing));
        // Idling lets any posted toast appear before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast()); // verified: no error shown
        // The accepted account address is saved as the profile e-mail.
        assertEquals("ann@gmail.example", new ProfileApi().loadEmail());
        // The body is percent-encoded: "Calls drop" becomes Calls%20drop.
        assertEquals("mailto:support@support.example?subject=Feedback&body=Calls%20drop", mail(screen));
    }

    /** The help rows' targets; a stored e-mail skips the prompt, empty text sends nothing, a refused verification stores nothing and says so. */
    @Test
    public void helpRowsAndFeedbackBranches() throws Exception {
        // Built without a login or portal, since the link checks need neither.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.help_faq_row).performClick();
        // The FAQ row passes its link as the extra_uri string, not as the intent's data.
        assertEquals(help.getString(R.string.help_faq_link), shadowOf(help).getNextStartedActivity().getStringExtra("extra_uri"));
        int[] links = { R.id.help_icon_fb, R.id.help_facebook_text, R.id.help_icon_twitter, R.id.help_twitter_text };
        String[] targets = { "facebook", "facebook", "twitter", "twitter" };
        // The icon and the text of each network open the same address.
        for (int i = 0; i < links.length; i++) {
            help.findViewById(links[i]).performClick();
            assertEquals("https://www.calrevex.example/" + targets[i], shadowOf(help).getNextStartedActivity().getDataString());
        }

        // With an e-mail stored, send goes straight to the mail chooser without a prompt.
        new ProfileApi().saveEmail("ann@mail.example");
        FeedbackActivity stored = feedback("Hi");
        assertEquals("mailto:support@support.example?subject=Feedback&body=Hi", mail(stored));
        // Empty text finishes the screen and starts nothing.
        FeedbackActivity empty = feedback("");
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // The portal is started only now, for the refused case.
        portal.start();
        // An empty e-mail brings the prompt back; with user name 4930999, verification fails, the
        // error toast shows and the e-mail stays empty.
        new ProfileApi().saveEmail("");
        VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_user_name").setValue("4930999");
        FeedbackActivity refused = feedback("Hi");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LoggedIn.waitFor(refused::isFinishing));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Could not send the feedback", ShadowToast.getTextOfLatestToast());
        assertEquals("", new ProfileApi().loadEmail());
    }

    /**
     * Builds the screen without an intent, types the text, presses send and returns the screen for
     * the caller to check.
     */
    private static FeedbackActivity feedback(String text) {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_text)).setText(text);
        screen.findViewById(R.id.feedback_send).performClick();
        return screen;
    }

    private static String mail(FeedbackActivity screen) {
        // The screen starts a chooser; the mail intent is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
    }
}
