/*
 * Runs the voicemail screens against a TestPortal and the SIP stack. MainVoicemailActivity reads
 * its settings through the portal when it opens and saves them when left with back.
 * Message-waiting notices arrive through PJSIPWrapper.deliverMessageWaiting. The message list is
 * seeded through VoicemailManager or delivered as a SIP message. A calls listener keeps the latest
 * SipCall array, so a test can check whom a tap dialed and end() can hang every call up. end()
 * also clears the static voicemail list, which would otherwise carry messages into the next test.
 */
package com.calrevex.one.features.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallsListener;
import com.voipswitch.sip.VoicemailManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Executors;

/** J40: More → Voicemail: settings through vm.ashx, the list from the voicemail server, listen, delete, greeting, MWI. */
@RunWith(RobolectricTestRunner.class)
public class VoicemailJobTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The array stays empty until a listener is added, so end() hangs up nothing in a test that
     * makes no calls.
     */
    private SipCall[] calls = new SipCall[0];

    @Before
    public void ownTaskQueue() { // an AsyncTask an earlier test left running does not hold this test's tasks
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
    }

    @After
    public void end() throws Exception {
        for (SipCall call : calls) {
            VippieApplication.getSipManager().getCallManager().hangup(call); // the calls end with the test
        }
        // Idling first lets the hangups run on the main looper before the list is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        MainVoicemailActivity.clearVoicemails();
    }

    private MainVoicemailActivity open(Intent intent) throws Exception {
        MainVoicemailActivity vm = Robolectric.buildActivity(MainVoicemailActivity.class, intent).setup().get();
        // The screen counts as loaded once settingsTask is back to null. The second wait gives a
        // slow host one more full wait before the test fails.
        assertTrue(LoggedIn.waitFor(() -> vm.settingsTask == null) || LoggedIn.waitFor(() -> vm.settingsTask == null)); // a busy host
        return vm;
    }

    private String notified() {
        // Reads the notification with id 3 and returns its text, or null when none is posted.
        android.app.Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
        return n == null ? null : String.valueOf(n.extras.getCharSequence("android.text"));
    }

    @Test
    public void settingsAreSavedOnLeavingAndTheListIsHeardDeletedAndCalled() throws Exception {
        portal.start();
        // Every media source gets default media info, so the player accepts whatever voicemail the
        // list plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        // Messages 17 and 18 are flagged true and message 9 false. The "2/0" and "1" counts below
        // show that the true ones count as new.
        VoicemailManager.addVoicemail(17, "4811", "Ann", "2024-03-02 10:00:00", 35, true);
        VoicemailManager.addVoicemail(18, "4812", "Bob", "2024-03-01 09:30:00", 5, true);
        VoicemailManager.addVoicemail(9, "4813", "Cid", "2024-02-20 08:00:00", 9, false);
        Intent intent = LoggedIn.more(tabs, R.id.more_voicemail_click_receiver);
        MainVoicemailActivity vm = open(intent);
        ToggleButton toggle = vm.findViewById(R.id.voicemail_toggle_btn);
        assertFalse(toggle.isChecked());
        // Voicemail starts off for this account. Switching it on and typing an address take effect
        // on the portal only once the screen is left with back.
        toggle.performClick();
        ((EditText) vm.findViewById(R.id.voicemail_send_mail)).setText("me@mail.test");
        vm.onBackPressed();
        assertTrue(LoggedIn.waitFor(vm::isFinishing));

        vm = open(intent); // read back from the portal
        assertTrue(((ToggleButton) vm.findViewById(R.id.voicemail_toggle_btn)).isChecked());
        assertEquals("me@mail.test", ((EditText) vm.findViewById(R.id.voicemail_send_mail)).getText().toString());
        // A summary of 2/1 means two new messages and one old one, so the notice reports two new
        // messages.
        PJSIPWrapper.deliverMessageWaiting(0, "Messages-Waiting: yes\r\nVoice-Message: 2/1 (0/0)\r\n");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 new voicemail messages", notified());

        vm = open(intent);
        assertEquals("2/0", ((TextView) vm.findViewById(R.id.voicemail_text_new_unheard_count)).getText().toString());
        assertEquals("1", ((TextView) vm.findViewById(R.id.voicemail_text_old_count)).getText().toString());

        VippieApplication.getSipManager().getCallManager().addCallsListener(new SipCallsListener() {
            @Override
            protected void onCallsUpdated(SipCall[] current, SipCall active) {
                calls = current;
            }
        });
        vm.findViewById(R.id.voicemail_new_unheard_row).performClick();
        VoicemailList list = Robolectric.buildActivity(VoicemailList.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(2, list.getListAdapter().getCount()); // both heard once shown
        // The later-dated message 17 comes first, so position 1 is message 18, and tapping it
        // dials a user holding that id.
        shadowOf(list.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("950msg18", calls[calls.length - 1].getRemoteUri().getUser());

        list.findViewById(R.id.voicemail_delete).performClick();
        // Delete mode gives each row a remove control, and row 0 is removed. Afterwards voicemails
        // keeps two messages while the shown list is empty.
        list.getListAdapter().getView(0, null, list.getListView()).findViewById(R.id.voicemail_remove).performClick();
        assertEquals(2, MainVoicemailActivity.voicemails.size());
        assertEquals(0, list.getListAdapter().getCount());

        // Recording a greeting also places a call, and its remote user is checked the same way as
        // the playback call.
        vm.findViewById(R.id.voicemail_record_greeting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("750", calls[calls.length - 1].getRemoteUri().getUser());

        vm = open(intent); // the mailbox: 18 listened to, so old; 17 deleted
        // Two seconds of looper time let the reopened screen finish refreshing its counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0/0", ((TextView) vm.findViewById(R.id.voicemail_text_new_unheard_count)).getText().toString());
        assertEquals("2", ((TextView) vm.findViewById(R.id.voicemail_text_old_count)).getText().toString());

        PJSIPWrapper.deliverMessage("sip:voicemail@" + VippieApplication.getSettings().getHost(), "text/plain", // a body that is the list alone
                "<voicemail_messages><voicemail_message><id>21</id><caller_ani>4814</caller_ani><display_name>Dan</display_name>"
                + "<message_start>2024-03-03 11:00:00</message_start><duration>7</duration><message_type>0</message_type>"
                + "</voicemail_message></voicemail_messages>", "vm-list");
        // The one message delivered, id 21, is the only entry the new-message row then lists.
        shadowOf(Looper.getMainLooper()).idle();
        vm.findViewById(R.id.voicemail_new_unheard_row).performClick();
        list = Robolectric.buildActivity(VoicemailList.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Dan", ((VoicemailMessage) list.getListAdapter().getItem(0)).displayName);
    }

    @Test
    public void aRefusedSaveStillSwitchesOffAndClosesAndARefusedLoadIsReported() throws Exception {
        portal.start();
        // A second login, so that this test's settings start apart from the first test's.
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930124", "secret");
        Intent intent = LoggedIn.more(tabs, R.id.more_voicemail_click_receiver);
        MainVoicemailActivity vm = open(intent);
        vm.findViewById(R.id.voicemail_toggle_btn).performClick();
        vm.onBackPressed();
        assertTrue(LoggedIn.waitFor(vm::isFinishing));
        MainVoicemailActivity again = open(intent);
        assertTrue(((ToggleButton) again.findViewById(R.id.voicemail_toggle_btn)).isChecked());

        // A wrong stored password makes the portal refuse both the save below and the next load.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("wrong");
        again.findViewById(R.id.voicemail_toggle_btn).performClick();
        again.onBackPressed();
        assertTrue(LoggedIn.waitFor(again::isFinishing));
        assertEquals(app.getString(R.string.voicemail_error_saving_settings), ShadowToast.getTextOfLatestToast());
        // The save failed, yet voicemail is switched off in the app all the same, so a
        // waiting-message notice posts no notification.
        PJSIPWrapper.deliverMessageWaiting(0, "Messages-Waiting: yes\r\nVoice-Message: 2/1 (0/0)\r\n");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notified());

        open(intent);
        assertEquals(app.getString(R.string.voicemail_error_retrieving_settings), ShadowToast.getTextOfLatestToast());
    }
}
