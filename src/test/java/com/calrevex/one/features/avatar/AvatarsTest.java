/*
 * Drives the avatar flows of one logged-in session against the local TestPortal. Opening the tab
 * at index 4 must fetch the account's own picture and its timestamp. A search must store a peer's
 * picture together with a thumbnail. A push that names no caller must show the voicemail panel. A
 * cropped file handed to the profile screen must be uploaded, and its timestamp must appear in the
 * published status. All steps share the portal, the app settings and the avatars directory under
 * StorageUtils, so they run in this order within one test.
 */
package com.calrevex.one.features.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.profile.MyProfileActivity;
import com.calrevex.one.features.search.UserAddActivity;
import com.calrevex.one.push.PushNotificationActivity;
import com.calrevex.one.push.VippiePushReceiver;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AvatarsTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    /**
     * Compresses a blank 8x8 ARGB bitmap to JPEG at quality 90 and returns a new byte array on
     * every call; the result serves as picture content for the portal and for the crop file.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** J32: the More menu fetches the own picture, a found user's pictures are downloaded, a cropped picture is uploaded as the own. */
    @Test
    public void ownAndPeersAvatarsGoThroughThePortal() throws Exception {
        portal.start();
        portal.addAccount("alice", "pw", "48600100200", "alice77", "", "", 0, null);
        // Both the peer account and the logged-in number 4930123 get a stored picture, so the own
        // fetch and the peer download each have something to return.
        portal.setAvatar("alice", jpeg());
        portal.setAvatar("4930123", jpeg());
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");

        VippieApplication.getSipManager().getAvatarLoader().start(); // as SIP open does; kept managers may be stopped
        // The own picture is saved as the account number followed by "av.jpg", which is the file
        // the next lines wait for.
        tabs.getTabWidget().getChildAt(4).performClick();
        File own = new File(StorageUtils.getPath("avatars/"), "4930123av.jpg");
        // The result of waitFor is not checked here, so the assertTrue that follows is what fails
        // the test when the file never appears.
        LoggedIn.waitFor(() -> own.exists());
        assertTrue(own.exists());
        assertEquals("2026-01-02 03:04:05", VippieApplication.getSettings().getMyAvatarTimestamp());

        // The search uses the app ID alice77, but the downloaded file is named after the account,
        // alice.jpg.
        UserAddActivity search = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.search_text)).setText("alice77");
        search.findViewById(R.id.search_btn).performClick();
        File peer = new File(StorageUtils.getPath("avatars/"), "alice.jpg");
        LoggedIn.waitFor(() -> peer.exists());
        assertTrue(peer.exists());
        // the thumbnail goes where chat rows and the threads list read it
        assertTrue(new File(StorageUtils.getPath("avatars/"), "alice_thumbnail.jpg").exists());

        // a voicemail push that names no caller has no stored avatar: its panel shows
        new VippiePushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("key", "vn"));
        // The receiver starts an activity, and the panel is built from that started intent so that
        // it sees the same extras.
        PushNotificationActivity panel = Robolectric.buildActivity(PushNotificationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.push_voicemail_content).getVisibility());

        // the crop screen hands back the picture; it is uploaded and its time is published with the status
        File cropped = new File(StorageUtils.getPath("avatars/"), "VippieCropTemp.jpg");
        // The stream is closed by try-with-resources before the profile screen reads the file.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(jpeg());
        }
        String before = PJSIPWrapper.published();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // Request code 2 with RESULT_OK and the file URI as data is the answer the profile screen
        // receives from the crop step.
        profile.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        // The check uses != on references, so the wait ends as soon as a new status string is
        // published, even if its text is unchanged.
        LoggedIn.waitFor(() -> PJSIPWrapper.published() != before);
        assertNotNull(portal.avatar("4930123"));
        assertTrue(PJSIPWrapper.published().contains(VippieApplication.getSettings().getMyAvatarTimestamp()));
    }
}
