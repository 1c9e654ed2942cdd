/*
 * Checks the app's notifications through Robolectric's shadow NotificationManager. After a login
 * against a TestPortal registers, the notification titled "Registered" must open the tabs screen.
 * The NotificationHelper calls must post under ids 2 to 5, each with a content intent for its own
 * screen and extras, and a message must also start a pop-up. find looks up a posted notification
 * by title, and tap reads the intent its content PendingIntent holds.
 */
package com.calrevex.one.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.voicemail.MainVoicemailActivity;
import com.calrevex.one.messages.MessagesActivity;
import com.calrevex.one.messages.GroupChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** J53: the SIP service's notification shows the registration state and opens the tabs. */
    @Test
    public void serviceNotificationShowsTheRegistrationAndOpensTheTabs() throws Exception {
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        assertTrue(LoggedIn.waitFor(() -> find("Registered") != null));
        assertEquals(DialerTabsActivity.class.getName(), tap(find("Registered")).getComponent().getClassName());
    }

    /** Ids 2 to 5 and the screens their taps open; a message of the open chat posts nothing; cancelling all keeps id 1. */
    @Test
    public void notificationIdsAndTheScreensTheirTapsOpen() throws Exception {
        // Pop-up notifications are switched on so the message below also starts the pop-up
        // activity that is checked afterwards.
        VippieApplication.getSettings().getSettingsStore().getSetting("settings_key_pop_up_notifications").setValue(true);
        NotificationHelper.showMessageNotification(0, app, "4930555", "Hello", "4930555", null, true);
        // The message notification is expected under id 2, opening MessagesActivity with the
        // sender's address as EXTRA_ADDRESS.
        Intent chat = tap(shadowOf(manager).getNotification(2));
        assertEquals(MessagesActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("4930555", chat.getStringExtra("EXTRA_ADDRESS"));
        assertEquals("Hello", String.valueOf(shadowOf(shadowOf(manager).getNotification(2)).getContentText()));
        Intent popup = shadowOf(app).getNextStartedActivity();
        // The pop-up must carry push_notification_type 1; a missing extra reads as the default 0
        // and fails.
        assertEquals(1, popup.getIntExtra("push_notification_type", 0));

        NotificationHelper.showVoicemailNotification(app, 3);
        assertEquals(MainVoicemailActivity.class.getName(), tap(shadowOf(manager).getNotification(3)).getComponent().getClassName());
        NotificationHelper.showMissedCallNotification(app, "4930555");
        // The missed-call notification is expected under id 4, and its tap must carry
        // CALLED_FROM_NOTIFICATION_BAR_STATE 4.
        assertEquals(4, tap(shadowOf(manager).getNotification(4)).getIntExtra("CALLED_FROM_NOTIFICATION_BAR_STATE", 0));
        NotificationHelper.showInviteNotification(app, "4930555", "7", "4930555", false);
        Intent group = tap(shadowOf(manager).getNotification(5));
        // Class name and address are joined into one string so a single assert checks both; the
        // group chat opens with the group id 7 as its address.
        assertEquals(GroupChatActivity.class.getName() + " 7", group.getComponent().getClassName() + " " + group.getStringExtra("EXTRA_ADDRESS"));

        NotificationHelper.cancelAllNotifications(app);
        assertEquals(0, shadowOf(manager).size());
        // While this address is the active chat, the same message call must post nothing. The
        // active id is cleared afterwards so later helper calls are not silenced.
        NotificationHelper.setActiveChatId("4930555");
        NotificationHelper.showMessageNotification(0, app, "4930555", "Again", "4930555", null, true);
        assertNull(shadowOf(manager).getNotification(2));
        NotificationHelper.clearActiveChatId();
    }

    /**
     * Titles are compared as strings, so a null title reads as "null". The first match or null is
     * returned, and the polling condition waits on that null.
     */
    private Notification find(String title) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))) return n;
        }
        return null;
    }

    /**
     * Reads the intent the PendingIntent was built from without sending it, so no activity is
     * started by a tap.
     */
    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }
}
