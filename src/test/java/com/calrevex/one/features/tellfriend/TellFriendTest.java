/*
 * Checks the invite screen's channels against a TestPortal. SMS, mail, Facebook and the tweet page
 * must each carry the text that InviteSender.buildInviteText builds. The who-invites-you row sends
 * the picked number to the portal, which records every attempt. pick answers the contact picker
 * the screen just started, and that is how each SMS and inviter choice is fed in. Toasts report
 * whether the portal took the inviter. portal.recommendations lists each request as the caller's
 * login and the number sent.
 */
package com.calrevex.one.features.tellfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TellFriendTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    /** J49: More → Tell friends; a picked contact gets the SMS invite, and the picked inviter goes to reco.ashx, which takes another user's number and refuses any other. */
    @Test
    public void pickedContactsGetTheSmsInviteAndNameTheInviter() throws Exception {
        portal.start();
        Intent open = LoggedIn.more(LoggedIn.start(portal, "4930123", "secret"), R.id.more_tell_friends_click_receiver);
        TellFriendActivity screen = Robolectric.buildActivity(TellFriendActivity.class, open).setup().get();
        // The expected invite is built from the same screen, so the test follows whatever text the
        // resources give.
        String invite = InviteSender.buildInviteText(screen);

        screen.findViewById(R.id.tell_sms).performClick();
        pick(screen, "+48 601 234 567");
        Intent sms = shadowOf(screen).getNextStartedActivity();
        // The number goes into the smsto URI exactly as picked, spaces included, and the invite
        // goes in the sms_body extra.
        assertEquals("smsto:+48 601 234 567", sms.getDataString());
        assertEquals(invite, sms.getStringExtra("sms_body"));

        // The account with this phone number is added only after the SMS pick, so the inviter
        // lookup below finds it.
        portal.addAccount("4930555", "pw", "48601234567", "bob", "", "", 0, null);
        assertTrue(screen.findViewById(R.id.tell_who_invites).isShown()); // the row is offered, with its question
        assertEquals(screen.getString(R.string.tell_who_invites_you), ((TextView) screen.findViewById(R.id.tell_who_invites_text)).getText().toString());
        screen.findViewById(R.id.tell_who_invites).performClick();
        pick(screen, "+48 601 234 567");
        // The inviter request drops the plus and the spaces, so the picked +48 601 234 567 is sent
        // and accepted as 48601234567.
        assertTrue(LoggedIn.waitFor(() -> screen.getString(R.string.tell_who_invites_accepted, "48601234567").equals(ShadowToast.getTextOfLatestToast())));
        screen.findViewById(R.id.tell_who_invites).performClick();
        // A number with no account is still sent, as recommendations shows, but the portal refuses
        // it.
        pick(screen, "+48 601 999 000"); // nobody's number
        assertTrue(LoggedIn.waitFor(() -> screen.getString(R.string.tell_who_invites_refused).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Arrays.asList("4930123 pn=48601234567", "4930123 pn=48601999000"), portal.recommendations());
    }

    /** Mail, Facebook and Twitter carry the invite text; too short a number and a cancelled pick send nothing. */
    @Test
    public void shareChannelsAndPicksThatSendNothing() throws Exception {
        portal.start();
        TellFriendActivity screen = Robolectric.buildActivity(TellFriendActivity.class).setup().get();
        String invite = InviteSender.buildInviteText(screen);
        screen.findViewById(R.id.tell_mail).performClick();
        // The mail intent arrives wrapped in another intent and is unwrapped from EXTRA_INTENT;
        // its mailto body is the invite encoded with Uri.encode.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getDataString().startsWith("mailto:?subject=") && mail.getDataString().endsWith("&body=" + Uri.encode(invite)));
        screen.findViewById(R.id.tell_facebook).performClick();
        // Facebook gets the invite as the quote query parameter of the started URI.
        assertEquals(invite, shadowOf(screen).getNextStartedActivity().getData().getQueryParameter("quote"));
        screen.findViewById(R.id.tell_twitter).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tweet = shadowOf(screen).getNextStartedActivity();
        assertEquals(Tweet.class.getName(), tweet.getComponent().getClassName());
        Tweet page = Robolectric.buildActivity(Tweet.class, tweet).setup().get();
        // The invite is appended to the tweet URL unencoded, and the test compares against that
        // exact string.
        assertEquals("https://twitter.com/intent/tweet?text=" + invite, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view_screen)).getLastLoadedUrl());

        screen.findViewById(R.id.tell_who_invites).performClick();
        // Five digits is too short for an inviter number, so nothing reaches the portal.
        pick(screen, "12345");
        screen.findViewById(R.id.tell_sms).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // A cancelled SMS pick carries no data, and the screen must start nothing after it.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // The pause gives any request the screen might still send time to reach the portal before
        // the empty list is checked.
        Thread.sleep(300);
        assertEquals(0, portal.recommendations().size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Takes the picker intent the screen last started and answers it with RESULT_OK, putting a
     * com.voipswitch.util.Uri built from the number under the "uri" extra.
     */
    private static void pick(TellFriendActivity screen, String number) {
        Intent picker = shadowOf(screen).getNextStartedActivity();
        com.voipswitch.util.Uri contact = new com.voipswitch.util.Uri(number, "");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("uri", contact));
    }
}
