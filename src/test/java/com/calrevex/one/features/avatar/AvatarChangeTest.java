/*
 * Checks that a peer's changed picture reaches the message threads list and a reopened chat, and
 * is fetched only when the presence note announces a new change time. jpeg makes blank square
 * JPEGs whose width tells which picture is shown, notifyAlc delivers a presence NOTIFY carrying
 * that time in an escaped alc element of its note, and shownWidth reads the avatar bitmap width of
 * a list's first row. The test sets the portal's picture and time, sends the NOTIFY, and compares
 * the saved thumbnail's byte length and the shown width.
 */
package com.calrevex.one.features.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.contacts.PhoneBook;
import com.calrevex.one.messages.MessagesActivity;
import com.calrevex.one.messages.widget.MessageThreadsList;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AvatarChangeTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    /**
     * A blank RGB image of size by size pixels encoded as JPEG by ImageIO; only its dimensions
     * matter.
     */
    private static byte[] jpeg(int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Bob's presence, with the time his picture last changed in the note, as his app publishes it. */
    private static void notifyAlc(String alc) {
        // The alc and text elements are XML-escaped inside note, so they arrive as the note's
        // text, not as elements of the presence document.
        PJSIPWrapper.deliverPresenceNotify("application/pidf+xml", "<presence entity=\"sip:bob@host\"><tuple id=\"t\"><status><basic>open</basic>"
                + "</status><note>&lt;alc&gt;" + alc + "&lt;/alc&gt;&lt;text&gt;hi&lt;/text&gt;</note></tuple></presence>");
    }

    private static int shownWidth(ListView list) {
        // Row 0 is built through the adapter with no convertView; the cast fails unless the avatar
        // is a bitmap.
        View row = list.getAdapter().getView(0, null, list);
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.avatar_image)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * J32: a NOTIFY whose alc differs from the stored one fetches the peer's changed picture, which the threads list and
     * the chat opened again show; its time is stored, so the same alc again fetches nothing.
     */
    @Test
    public void changedPictureReachesTheChatsOnce() throws Exception {
        // The peer and the 64-pixel picture are set on the portal before it starts, so the first
        // sync already fetches them.
        PhoneBook.install().addUserBob(portal);
        portal.setAvatar("bob", jpeg(64));
        portal.start();
        DialerTabsActivity tabs = PhoneBook.startSynced(portal);
        File thumbnail = new File(StorageUtils.getPath("avatars/"), "bob_thumbnail.jpg");
        assertTrue(LoggedIn.waitFor(thumbnail::exists)); // fetched when the sync found him
        // An incoming message from the peer creates the single thread read below.
        PJSIPWrapper.deliverMessage("\"+44700900900\" <sip:bob@sip.portal.test>", "text/plain", "~[ID:1]hi", "m1");
        // Tab 1 holds the message threads list looked up next.
        tabs.getTabWidget().getChildAt(1).performClick();
        MessageThreadsList threads = (MessageThreadsList) tabs.getCurrentActivity().findViewById(R.id.messages_threads_list);
        assertTrue(LoggedIn.waitFor(() -> threads.getEntryCount() == 1));
        assertEquals(64, shownWidth(threads));

        // The portal's new time is written with a T and the alc in the note with a space; both
        // name the same moment.
        portal.setAvatar("bob", jpeg(80), "2026-03-04T05:06:07");
        notifyAlc("2026-03-04 05:06:07");
        // Done once the thumbnail file has the new picture's byte length.
        assertTrue(LoggedIn.waitFor(() -> thumbnail.length() == portal.avatar("bob").length));
        assertEquals(80, shownWidth(threads));
        // Clicking the thread starts MessagesActivity, which is then built from that started
        // intent.
        threads.performItemClick(null, 0, 0);
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(LoggedIn.waitFor(() -> chat.getListView().getAdapter().getCount() == 1));
        assertEquals(80, shownWidth(chat.getListView()));

        portal.setAvatar("bob", jpeg(96), "2026-03-04T05:06:07"); // a picture the alc does not announce
        notifyAlc("2026-03-04 05:06:07");
        shadowOf(Looper.getMainLooper()).idle(); // the NOTIFY reaches the app
        Thread.sleep(1000); // time for a fetch it would start
        // The thumbnail still has the 80-pixel picture's length, so no second fetch happened.
        assertTrue(thumbnail.length() != portal.avatar("bob").length);
    }
}
