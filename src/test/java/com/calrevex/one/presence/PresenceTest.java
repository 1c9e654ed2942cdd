/*
 * Drives presence end to end under Robolectric against a TestPortal. A contact is synced into the
 * phone book, then a NOTIFY is injected through PJSIPWrapper while that contact's screen is open.
 * It must update the status text and the online icon, and its avatar time must make the app
 * download the contact's changed picture. The user's own status, typed in the profile screen's
 * dialog, must then reach PJSIPWrapper.published. Order matters: the portal's avatar changes
 * between the sync and the NOTIFY, so the file length tells which download happened.
 */
package com.calrevex.one.presence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactInfoActivity;
import com.calrevex.one.contacts.PhoneBook;
import com.calrevex.one.features.profile.MyProfileActivity;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PresenceTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    /**
     * J31: a NOTIFY from the engine, while the contact's screen is open, puts the user online with the text of
     * his note there, and its avatar time fetches his changed picture; the own status text is published.
     */
    @Test
    public void contactsPresenceShowsAndOwnStatusIsPublished() throws Exception {
        PhoneBook book = PhoneBook.install();
        long bob = book.addUserBob(portal);
        // A one-byte avatar, so the first download can be told from the later two-byte one by file
        // length alone.
        portal.setAvatar("bob", new byte[] { 1 });
        portal.start();
        DialerTabsActivity tabs = PhoneBook.startSynced(portal);
        File picture = new File(StorageUtils.getPath("avatars/"), "bob.jpg");
        // waitFor polls until the condition holds and reports whether it did, so this assert fails
        // if the sync never fetched the picture.
        assertTrue(LoggedIn.waitFor(picture::exists)); // fetched when the sync found him

        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class,
                new Intent().putExtra("EXTRA_CONTACT_ID", bob)).setup().get();
        // Changed before the NOTIFY, so the download that the NOTIFY triggers gets the new two
        // bytes.
        portal.setAvatar("bob", new byte[] { 2, 2 });
        // The note carries escaped alc and text elements: the text part is what the screen must
        // show, and the alc part is the avatar time that makes the app fetch the picture again.
        PJSIPWrapper.deliverPresenceNotify("application/pidf+xml", "<list uri=\"sip:me-list@host\" version=\"1\" fullState=\"true\">"
                + "<resource uri=\"sip:bob@host\"/></list><presence entity=\"sip:bob@host\"><tuple id=\"t\">"
                + "<status><basic>open</basic></status><note>&lt;alc&gt;2026-01-02 03:04:05&lt;/alc&gt;&lt;text&gt;at work&lt;/text&gt;</note>"
                + "</tuple></presence>");
        // The result of this wait is not asserted, so if it times out the next line fails and
        // reports the text actually shown.
        LoggedIn.waitFor(() -> "at work".equals(((TextView) info.findViewById(R.id.contact_info_status)).getText().toString()));
        assertEquals("at work", ((TextView) info.findViewById(R.id.contact_info_status)).getText().toString());
        // The status icon must be the platform's online drawable, set by the open state in the
        // NOTIFY.
        assertEquals(android.R.drawable.presence_online,
                shadowOf(((android.widget.ImageView) info.findViewById(R.id.avatar_status_icon)).getDrawable()).getCreatedFromResId());
        // A length of 2 proves the picture was downloaded again after the NOTIFY and is not the
        // copy left by the sync.
        assertTrue(LoggedIn.waitFor(() -> picture.length() == 2));

        // own status: More → My profile → status field → dialog
        tabs.getTabWidget().getChildAt(4).performClick();
        // The More tab opens a popup window; its My profile entry starts the profile activity,
        // which Robolectric only records, so the test takes that intent and builds the screen
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.more_my_profile_click_receiver).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class, profile).setup().get();
        screen.findViewById(R.id.profile_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enter_status_et)).setText("In a meeting");
        dialog.findViewById(R.id.set_status).performClick();
        // Publishing is asynchronous, so the test polls until the text appears before checking the
        // whole published string.
        LoggedIn.waitFor(() -> PJSIPWrapper.published() != null && PJSIPWrapper.published().contains("In a meeting"));
        // The published value must start with "2 " and hold the status inside a text element, the
        // same form the note in the NOTIFY above used.
        assertTrue(PJSIPWrapper.published(), PJSIPWrapper.published().startsWith("2 ") && PJSIPWrapper.published().contains("<text>In a meeting</text>"));
    }
}
