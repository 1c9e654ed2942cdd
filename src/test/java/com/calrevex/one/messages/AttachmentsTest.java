/*
 * Drives the chat screen's attachment flow end to end against a TestPortal and PJSIPWrapper. The
 * paperclip popup starts a picker, and the test answers it with files it writes itself. The test
 * then reads the MESSAGE that announces the attachment and fetches the upload from the portal by
 * the id that MESSAGE names. Gallery, a media-store provider registered under
 * MediaStore.AUTHORITY, maps content Uris to those files so the app can resolve them. start resets
 * Gallery and the message stores before the portal starts, and stop closes the chat again.
 */
package com.calrevex.one.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;


@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    /** Test side: the device's media store; it scans files (as a camera's output) and answers their DATA path. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * The list is static so that add, file and the provider instance Robolectric creates all
         * share it; a file's Uri number is its 1-based position here.
         */
        static final java.util.List<String> files = new java.util.ArrayList<String>();

        static Uri add(String path) {
            files.add(path);
            // For example, the first path added gets .../file/1, and file() reads it back at index
            // 1 - 1 = 0.
            return Uri.parse("content://media/external/file/" + files.size());
        }

        /** The file behind a media Uri, as the camera writes it. */
        static File file(Uri uri) {
            // Only Uris made by add resolve; any other last segment throws NumberFormatException
            // or IndexOutOfBoundsException.
            return new File(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // Each call registers its argument as a new path and answers the new Uri under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, add(arg));
            return out;
        }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every query answers one DATA row
            // holding the path of the file behind the Uri.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
            cursor.addRow(new Object[] { file(uri).getPath() });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void start() throws Exception {
        // The list outlives each test, so clearing it keeps Uri numbers starting at 1 for every
        // test.
        Gallery.files.clear();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The static stores are dropped before portal.start, so nothing an earlier test left
        // behind is reused.
        ChatJobsTest.forgetMessageStore();
        portal.start();
    }

    @After
    public void stop() throws Exception {
        ChatMenuTest.closeChat();
        ChatJobsTest.forgetMessageStore();
    }

    /** Taps the paperclip, which sends nothing with nothing typed, and picks an attachment kind from its popup. */
    private static Intent pick(MessagesActivity chat, int button) {
        int shown = chat.getAdapter().getCount();
        chat.addAttachmentButton.performClick();
        // Runs the main looper's queued work so the popup exists before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // With empty input the paperclip must neither send a text MESSAGE nor add a bubble; sent()
        // also takes the engine's sent list.
        assertNull(ChatJobsTest.sent("text/plain"));
        assertEquals(shown, chat.getAdapter().getCount());
        chat.attachmentPopup.getContentView().findViewById(button).performClick();
        // The chosen kind starts an activity for result, and its Intent is the one the result is
        // later delivered against.
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    private static void jpeg(File file, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank ARGB_8888 bitmap of the given size compressed at quality 90, so only
            // its dimensions matter to later checks.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Hands the picker's result back and returns the uploaded bytes the announcing MESSAGE names (marker type and extension checked). */
    private byte[] announced(MessagesActivity chat, Intent picker, Intent result, String marker) throws Exception {
        int shown = chat.getAdapter().getCount();
        // Drops whatever was sent earlier, so the MESSAGE found next belongs to this attachment.
        PJSIPWrapper.takeSent();
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, result);
        // A one-element array lets the polled lambda keep the MESSAGE it found, because lambdas
        // can only capture effectively final locals.
        String[][] msg = new String[1][];
        // Waits for both a new bubble and a text/plain MESSAGE; in that entry, index 0 holds the
        // target URI and index 2 the body.
        assertTrue(LoggedIn.waitFor(() -> chat.getAdapter().getCount() > shown && (msg[0] = ChatJobsTest.sent("text/plain")) != null));
        assertEquals("sip:4930555@sip.portal.test;lr;transport=tls", msg[0][0]);
        // Each dot of the marker becomes "\d+\.", so "0:.jpg" turns into ATT:0:\d+\.jpg and the
        // body must end with ~[ATT:0:<digits>.jpg].
        assertTrue(msg[0][2], msg[0][2].matches(".*~\\[ATT:" + marker.replace(".", "\\d+\\.") + "\\]$"));
        // The digits after the last colon are the server's id; for example, ~[ATT:0:42.jpg] gives
        // 42, and the portal's stored bytes for that id are returned.
        return portal.attachment(Integer.parseInt(msg[0][2].replaceAll(".*:(\\d+)\\.\\w+\\]$", "$1")));
    }

    private static int[] size(byte[] jpeg) {
        Bitmap b = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return new int[] { b.getWidth(), b.getHeight() };
    }

    /** J36: a camera photo (scaled to 1024 wide), a gallery picture (small enough to keep) and a video are uploaded and announced by their server ids. */
    @Test
    public void photoPictureAndVideoAreUploadedAndAnnounced() throws Exception {
        MessagesActivity chat = ChatMenuTest.chatWith(portal, "4930555");
        Intent camera = pick(chat, R.id.messages_attachment_photo);
        // The camera's EXTRA_OUTPUT must be a Uri that Gallery handed out; the test writes a
        // 2000x1000 JPEG at its path as the camera would.
        jpeg(Gallery.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 2000, 1000);
        // The photo is scaled to 1024 wide with its aspect kept, so its height is 1000 * 1024 /
        // 2000 = 512. Marker 0 stands for an image.
        assertArrayEquals(new int[] { 1024, 512 }, size(announced(chat, camera, new Intent(), "0:.jpg")));

        Intent gallery = pick(chat, R.id.messages_attachment_gallery);
        // The gallery choice carries an inner Intent in EXTRA_INTENT whose type asks for any
        // image.
        assertEquals("image/*", ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM.jpg");
        jpeg(picture, 300, 600);
        // A 300x600 picture, narrower than 1024, is uploaded at its own size.
        assertArrayEquals(new int[] { 300, 600 }, size(announced(chat, gallery, new Intent().setData(Gallery.add(picture.getPath())), "0:.jpg")));

        Intent video = pick(chat, R.id.messages_attachment_record_video);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), "mp4 video".getBytes("UTF-8"));
        // The video bytes are uploaded unchanged, under marker 1 and extension .mp4.
        assertEquals("mp4 video", new String(announced(chat, video, new Intent().setData(Gallery.add(clip.getPath())), "1:.mp4"), "UTF-8"));
    }

    /** J36: received attachments: the image downloads by itself and opens in the viewer; video and audio download on a tap and open in the player. */
    @Test
    public void receivedAttachmentsAreDownloadedAndOpened() throws Exception {
        MessagesActivity chat = ChatMenuTest.chatWith(portal, "4930555");
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "sent.jpg");
        jpeg(picture, 640, 480);
        // The portal stores each attachment and answers its id, which the delivered bodies below
        // name.
        int image = portal.addAttachment(java.nio.file.Files.readAllBytes(picture.toPath()));
        int video = portal.addAttachment("mp4 video".getBytes("UTF-8"));
        int audio = portal.addAttachment("3gp audio".getBytes("UTF-8"));
        String from = "\"4930555\" <sip:4930555@sip.portal.test>";
        // as the app sends them: the sender's own stored text, then the server's id
        PJSIPWrapper.deliverMessage(from, "text/plain", "~[ATT:0:1700000000001.jpg]~[ATT:0:" + image + ".jpg]", "a1");
        PJSIPWrapper.deliverMessage(from, "text/plain", "~[ATT:1:1700000000002.mp4]~[ATT:1:" + video + ".mp4]", "a2");
        PJSIPWrapper.deliverMessage(from, "text/plain", "~[ATT:2:1700000000003.3gp]~[ATT:2:" + audio + ".3gp]", "a3");
        assertTrue(LoggedIn.waitFor(() -> chat.getAdapter().getCount() == 3));
        File attachments = new File(com.calrevex.one.util.StorageUtils.getPath("attachments/"));

        // Building the image bubble's view is enough to start its download, with no tap; the file
        // is named by the server id.
        ChatJobsTest.bubble(chat, 0);
        assertTrue(LoggedIn.waitFor(() -> new File(attachments, image + ".jpg").exists()));
        ChatJobsTest.bubble(chat, 0).messageLayout.performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("file://" + new File(attachments, image + ".jpg").getPath(), viewer.getStringExtra("extra_uri"));
        assertFalse(Robolectric.buildActivity(com.calrevex.one.features.attachment.ImageViewer.class, viewer).setup().get().isFinishing());

        // Each row holds the list position, the downloaded file name, the player Intent's expected
        // MIME type and the file's content.
        String[][] played = { { "1", video + ".mp4", "video/*", "mp4 video" }, { "2", audio + ".3gp", "audio/*", "3gp audio" } };
        for (String[] kind : played) {
            int row = Integer.parseInt(kind[0]);
            // The first tap downloads the file, and its content must match what the portal holds.
            ChatJobsTest.bubble(chat, row).messageLayout.performClick();
            assertTrue(LoggedIn.waitFor(() -> new File(attachments, kind[1]).exists()));
            assertEquals(kind[3], new String(java.nio.file.Files.readAllBytes(new File(attachments, kind[1]).toPath()), "UTF-8"));
            // A second tap on the bubble, now that the file is downloaded, opens it in a player
            // through ACTION_VIEW.
            ChatJobsTest.bubble(chat, row).messageLayout.performClick();
            Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, player.getAction());
            assertEquals(kind[2], player.getType());
            assertEquals(new File(attachments, kind[1]).getPath(), player.getData().getPath());
        }
    }
}
