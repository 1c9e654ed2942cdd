/*
 * Exercises push handling under Robolectric. VippiePushReceiver turns a push-service intent into a
 * started PushNotificationActivity, and the tests build that activity from the recorded intent,
 * then inspect and click its panels. The key extra picks the panel, and panel buttons either start
 * another screen or call the TestPortal, whose stored state the tests read back. Registration
 * intents go through the same receiver and call the portal with the new push id. After each test
 * the message store is forgotten, because it keeps the database of the test that made it.
 */
package com.calrevex.one.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.voicemail.MainVoicemailActivity;
import com.calrevex.one.messages.ChatJobsTest;
import com.calrevex.one.messages.GroupChatActivity;
import com.calrevex.one.messages.MessagesActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    /**
     * The one application object that the receiver is called with and whose started activities the
     * shadows record.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The group and message stores keep the database of the test that made them. */
    @After
    public void stop() throws Exception {
        ChatJobsTest.forgetMessageStore();
    }

    /** J52: the push id is registered with pn.ashx; a text-message push opens its panel, whose reply opens the conversation. */
    @Test
    public void registeredPushIdAndAMessagePushOpenTheMessagePanel() throws Exception {
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        // This is the intent the push service delivers on registration; the receiver registers the
        // id with the portal asynchronously, hence the wait before checking the stored setting.
        new VippiePushReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-7"));
        assertTrue(LoggedIn.waitFor(() -> "reg-7".equals(VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_push_reg_id").getValue())));
        // The portal keeps the token under the logged-in user's number.
        assertEquals("reg-7", portal.pushToken("4930123"));

        PushNotificationActivity panel = push("tm", "Hello");
        assertEquals(View.VISIBLE, panel.findViewById(R.id.push_message_content).getVisibility());
        assertEquals("Hello", ((TextView) panel.findViewById(R.id.push_message_notification_message_body)).getText().toString());
        // The sender field shows the cl number with a leading plus.
        assertEquals("+4930555", ((TextView) panel.findViewById(R.id.push_message_notification_from)).getText().toString());
        panel.findViewById(R.id.push_message_notification_message_body).performClick();
        Intent conversation = shadowOf(panel).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), conversation.getComponent().getClassName());
        // The conversation gets the address with the plus and the login without it.
        assertEquals("+4930555 4930555", conversation.getStringExtra("EXTRA_ADDRESS") + " " + conversation.getStringExtra("EXTRA_LOGIN"));
        // Opening the conversation also closes the panel.
        assertTrue(panel.isFinishing());
    }

    /** Each key opens its panel; a later push replaces the open one and gets its own 10 s; the voicemail panel opens the voicemail; a refused id is not stored; pushes switched off are dropped. */
    @Test
    public void panelsByKeyRefusedRegistrationAndDisabledPush() throws Exception {
        portal.start();
        // A group-message panel is opened, then 8 s of its 10 s display time pass.
        ActivityController<PushNotificationActivity> open = Robolectric.buildActivity(PushNotificationActivity.class, pushed("gc_tm", "Hi", 7)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // A second push reaches the open panel through newIntent. With 3 s more the first push is
        // 11 s old, so a panel still open proves the 10 s timer restarted with the later push.
        open.newIntent(pushed("tm", "Later", 7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(open.get().isFinishing());
        // The later push's tm key swaps the group panel for the plain message panel with the new
        // text.
        assertEquals(View.GONE, open.get().findViewById(R.id.push_group_chat_message_content).getVisibility());
        assertEquals("Later", ((TextView) open.get().findViewById(R.id.push_message_notification_message_body)).getText().toString());

        // Parallel arrays: keys[i] must show panels[i] with the call_status text status[i]; the
        // unknown key zz falls back to the plain message panel.
        String[] keys = { "vn", "cj", "gc_ng", "gc_tm", "zz" };
        int[] panels = { R.id.push_voicemail_content, R.id.push_social_content, R.id.push_group_chat_invite_content,
                R.id.push_group_chat_message_content, R.id.push_message_content };
        int[] status = { R.string.push_notyfication_voicemail, R.string.push_notyfication_social, R.string.gc_invitation_header,
                R.string.push_notyfication_gc_sms, R.string.push_notyfication_sms };
        for (int i = 0; i < keys.length; i++) {
            PushNotificationActivity panel = push(keys[i], "Hi");
            assertEquals(keys[i], View.VISIBLE, panel.findViewById(panels[i]).getVisibility());
            assertEquals(panel.getString(status[i]), ((TextView) panel.findViewById(R.id.call_status)).getText().toString());
            // Only the voicemail panel, at index 0, has its button checked: Listen must open the
            // voicemail screen.
            if (i == 0) {
                panel.findViewById(R.id.push_voicemail_listen_btn).performClick();
                assertEquals(MainVoicemailActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
            }
        }

        // With a wrong stored password the registration of reg-8 is refused, so the stored push id
        // must stay empty.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("wrong");
        new VippiePushReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-8"));
        // A value that must stay unchanged gives nothing to poll for, so a fixed pause lets the
        // asynchronous registration finish before the check.
        Thread.sleep(500);
        assertEquals("", VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_push_reg_id").getValue());

        // With pushes switched off, a RECEIVE starts no activity and the receiver component ends
        // up disabled in the package manager.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_push_notifications").setValue(false);
        new VippiePushReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("key", "tm"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, VippiePushReceiver.class)));
    }

    /** J52: a group invite's panel: Join joins the invited user to the group and opens its chat; Decline declines another invite. */
    @Test
    public void groupInvitePanelJoinsOrDeclines() throws Exception {
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        // Adds the sender's account, so the groups below have an owner that exists in the portal.
        portal.addAccount("4930555", "other", "", "4930555", "", "", 0, null);
        // Both groups are owned by the sender with the logged-in user invited; the returned id is
        // what each push carries as gid.
        int trip = portal.addGroup("4930555", "Trip", "4930123");
        int party = portal.addGroup("4930555", "Party", "4930123");
        PushNotificationActivity panel = push("gc_ng", "Hi", trip);
        panel.findViewById(R.id.push_invite_join).performClick();
        assertTrue(LoggedIn.waitFor(panel::isFinishing));
        // After Join the invited member's status in the portal is j, and after Decline it is l.
        assertEquals("j", invited(trip));
        Intent chat = shadowOf(panel).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());

        PushNotificationActivity other = push("gc_ng", "Hi", party);
        other.findViewById(R.id.push_invite_decline).performClick();
        assertTrue(LoggedIn.waitFor(other::isFinishing));
        assertEquals("l", invited(party));

        // Clears every notification, so notification 5 can only come from the panel built below.
        NotificationManager notes = app.getSystemService(NotificationManager.class);
        notes.cancelAll();
        // AsyncTasks wait in a paused executor, so the panel can be paused, stopped and destroyed
        // before its portal call runs; runAll then runs that call with no panel on screen, and its
        // outcome must appear as notification 5.
        PausedExecutorService portalCalls = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(portalCalls);
        Robolectric.buildActivity(PushNotificationActivity.class, pushed("gc_ng", "Hi", trip)).setup().pause().stop().destroy();
        portalCalls.runAll();
        assertTrue(LoggedIn.waitFor(() -> shadowOf(notes).getNotification(5) != null));
    }

    /** The invited user's member status in the portal's group. */
    private String invited(int gid) throws Exception {
        // Reads s, the status string of the member at index 1 in the group's gm array.
        return portal.group(gid).getJSONArray("gm").getJSONObject(1).getString("s");
    }

    private PushNotificationActivity push(String key, String message) {
        // Without a group id the push carries 7.
        return push(key, message, 7);
    }

    private PushNotificationActivity push(String key, String message, int gid) {
        return Robolectric.buildActivity(PushNotificationActivity.class, pushed(key, message, gid)).setup().get();
    }

    /** The intent the receiver starts the panel with for this push. */
    private Intent pushed(String key, String message, int gid) {
        // Each push has cl and cdn set to the same sender number and the gid as a string; the
        // receiver starts the activity itself, and the intent it started is taken back for
        // building the panel.
        new VippiePushReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("key", key)
                .putExtra("cl", "4930555").putExtra("cdn", "4930555").putExtra("message", message).putExtra("gid", "" + gid));
        return shadowOf(app).getNextStartedActivity();
    }
}
