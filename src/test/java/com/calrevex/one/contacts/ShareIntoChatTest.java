/*
 * Sends a share intent through Main's login, the share picker and, for files, Bob's details
 * screen, into Bob's chat, then checks what the SIP engine was asked to send. shareToBob is the
 * path both tests share; each test gives it a different ACTION_SEND intent and then reads the
 * first plain-text message through sentText. Gallery is the content provider the picture share
 * resolves, and its static path must be set before the share is handed on. The chat controller is
 * kept in a field so stop can take it down, and the message store is reset after every test.
 */
package com.calrevex.one.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.Main;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.MessagesActivity;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShareIntoChatTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    /**
     * Set only by shareToBob; it is still null when a test fails before the chat opens, which is
     * why stop checks it.
     */
    private ActivityController<MessagesActivity> chat;

    @After
    public void stop() throws Exception {
        if (chat != null) {
            // Runs the chat through the end of its lifecycle so it does not outlive the test.
            chat.pause().stop().destroy();
        }
        // Clears the message store through ChatJobsTest's helper so messages from this test cannot
        // reach the next one.
        com.calrevex.one.messages.ChatJobsTest.forgetMessageStore();
    }

    /**
     * Each call consumes one recorded start, so successive calls return the screens in the order
     * the app started them.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands the share to Main, picks Bob in the share picker and opens the chat it leads to. */
    private MessagesActivity shareToBob(Intent share) throws Exception {
        // Bob is added before the portal starts and the login runs, so his number can get a route.
        PhoneBook.install().addUserBob(portal);
        portal.start();
        // The share intent is passed in with the login so Main handles it once logged in.
        LoggedIn.start(portal, "4930123", "secret", share);
        ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
        // Restarts route lookup on every poll until Bob's number has a route; the picker is opened
        // only after that.
        assertTrue(LoggedIn.waitFor(() -> {
            routes.start();
            return routes.hasRoute("44700900900");
        }));
        Intent pick = nextStarted();
        // The first screen started after login must be the share picker.
        assertEquals(ContactsActivityPopup.class.getName(), pick.getComponent().getClassName());
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivityPopup.class, pick).setup().get();
        assertTrue(LoggedIn.waitFor(() -> ContactsScreenTest.position(picker, "Bob Smith") >= 0));
        picker.contactsList.getList().performItemClick(null, ContactsScreenTest.position(picker, "Bob Smith"), 0);
        // Drains everything the engine has sent so far, so sentText sees only messages sent after
        // Bob is picked.
        PJSIPWrapper.takeSent();
        Intent next = nextStarted();
        // A text share goes straight to the chat; a file share first opens Bob's details, and its
        // share button starts the chat.
        if (next.getComponent().getClassName().equals(ContactInfoActivity.class.getName())) { // a file share: Bob's number is picked
            ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, next).setup().get();
            // Waits until the share button exists and is shown before it is clicked.
            assertTrue(LoggedIn.waitFor(() -> info.findViewById(R.id.vippie_share_image) != null && info.findViewById(R.id.vippie_share_image).isShown()));
            info.findViewById(R.id.vippie_share_image).performClick();
            next = nextStarted();
        }
        // Kept in the field so stop can destroy the chat.
        chat = Robolectric.buildActivity(MessagesActivity.class, next).setup();
        return chat.get();
    }

    /** The first text MESSAGE the engine stand-in sends from now on. */
    private static String[] sentText() throws Exception {
        // Collects across polls because takeSent drains what it returns; only entries whose second
        // field is text/plain are kept, and the first of them is returned.
        java.util.List<String[]> sent = new java.util.ArrayList<String[]>();
        assertTrue(LoggedIn.waitFor(() -> {
            sent.addAll(PJSIPWrapper.takeSent());
            sent.removeIf(m -> !m[1].equals("text/plain"));
            return !sent.isEmpty();
        }));
        return sent.get(0);
    }

    /** J38: a text handed to Main by ACTION_SEND opens the share picker; the picked user's chat sends it. */
    @Test
    public void sharedTextIsSentToThePickedContact() throws Exception {
        shareToBob(new Intent(RuntimeEnvironment.getApplication(), Main.class).setAction(Intent.ACTION_SEND)
                .putExtra("extra_stream_forward", "look at this"));
        // Each entry holds the destination URI, the content type and the body, in that order.
        String[] msg = sentText();
        assertEquals("sip:bob@sip.portal.test;lr;transport=tls", msg[0]);
        // Only the end of the body is checked, because text can come before the closing bracket.
        assertTrue(msg[2], msg[2].endsWith("]look at this"));
    }

    /** A gallery's media store: every picture it is asked about is the one file at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; it must be set before
         * the share's Uri is resolved.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, the selection and the order, and always answers with one row whose DATA
         * column is path, so any picture Uri resolves to the same file.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
            c.addRow(new Object[] { path });
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** J38: a picture a gallery shares (ACTION_SEND with its content Uri) is scaled, uploaded and announced in the picked user's chat. */
    @Test
    public void sharedPictureIsUploadedAndSentToThePickedContact() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
        // Writes a real 64x48 JPEG into the cache so there is image data to scale and upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Gallery.path = picture.getPath();
        // Registers Gallery under the test.gallery authority, the one used by the content Uri in
        // the share below.
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
        shareToBob(new Intent(RuntimeEnvironment.getApplication(), Main.class).setAction(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://test.gallery/images/7")));
        String[] msg = sentText();
        assertEquals("sip:bob@sip.portal.test;lr;transport=tls", msg[0]);
        // Takes the attachment id from the end of the body: a body ending in ~[ATT:0:12.jpg] gives
        // 12.
        int id = Integer.parseInt(msg[2].replaceAll(".*~\\[ATT:0:(\\d+)\\.jpg\\]$", "$1"));
        BufferedImage sent = ImageIO.read(new java.io.ByteArrayInputStream(portal.attachment(id)));
        // The picture arrives at its full 64x48, so scaling did not shrink an image this small.
        assertEquals(64, sent.getWidth());
        assertEquals(48, sent.getHeight());
    }
}
