/*
 * Runs the chat features against a TestPortal and PJSIPWrapper, whose deliverMessage and
 * deliverInfo inject incoming traffic and whose takeSent returns what went out. Tests log in with
 * LoggedIn and drive the Messages tab, the chat and group screens through their views and menus.
 * They then check the outgoing MESSAGEs and what the portal stored. Every screen is opened through
 * open(), which records its controller so stop can tear it down. The message and group singletons
 * are reset before and after each test because they keep state between tests; sent, bubble and
 * forgetMessageStore also serve the other chat tests.
 */
package com.calrevex.one.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ParacerableContactEntry;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.messages.adapter.MessageBase;
import com.calrevex.one.messages.adapter.ViewHolder;
import com.voipswitch.data.CallEntry;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.sip.SipUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    /** Chat screens listen to the SIP manager, which outlives a test: each is destroyed after it. */
    private static final java.util.List<ActivityController<?>> chats = new java.util.ArrayList<ActivityController<?>>();

    private static <T extends BaseMessageActivity> T open(Class<T> type, Intent intent) {
        // setup() runs the whole create, start and resume sequence before the screen is returned.
        ActivityController<T> chat = Robolectric.buildActivity(type, intent).setup();
        chats.add(chat);
        return chat.get();
    }

    @Before
    public void start() throws Exception {
        // The reset comes before portal.start, so nothing the previous test left is reused.
        forgetMessageStore();
        portal.start();
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> chat : chats) {
            // Each screen is taken through pause, stop and destroy so it stops listening to the
            // SIP manager; the list is then emptied for the next test.
            chat.pause().stop().destroy();
        }
        chats.clear();
        forgetMessageStore();
    }

    /** The message and group stores keep the database and listeners of the test that made them; the next test starts without them. */
    public static void forgetMessageStore() throws Exception {
        // Both classes keep their singleton in a static field named "instance", and nulling it
        // drops the old object; a class without that field throws NoSuchFieldException.
        for (Class<?> store : new Class<?>[] { MessagesRepository.class, com.calrevex.one.messages.groupchat.GroupRepositoryImpl.class }) {
            java.lang.reflect.Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper, so posted UI work has happened before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MessagesActivity newChat(DialerTabsActivity tabs, String to) {
        // Tab 1 is the Messages tab, and its activity hosts the new-message button.
        tabs.getTabWidget().getChildAt(1).performClick();
        idle();
        tabs.getCurrentActivity().findViewById(R.id.btn_messages_new).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessagesActivity chat = open(MessagesActivity.class, next);
        // The recipient is typed into the contact field as a bare number.
        chat.contactProvider.getRecipientField().setText(to);
        return chat;
    }

    private static void send(BaseMessageActivity chat, String text) throws Exception {
        int shown = chat.getAdapter().getCount();
        chat.messageInput.setText(text);
        chat.sendButton.performClick();
        // Waits until a row exists past the earlier count and its message reports isSent.
        LoggedIn.waitFor(() -> chat.getAdapter().getCount() > shown && ((MessageBase) chat.getAdapter().getItem(shown)).getMessage().isSent());
    }

    /** The last MESSAGE of the given content type the engine stand-in sent since the last look. */
    static String[] sent(String contentType) {
        String[] found = null;
        // Every entry is taken, matching or not; a later match replaces an earlier one, so the
        // newest of the type is returned, or null if there is none. Entries read as target URI,
        // content type and body.
        for (String[] m : PJSIPWrapper.takeSent()) {
            if (m[1].equals(contentType)) {
                found = m;
            }
        }
        return found;
    }

    /** The shown bubble at a position of the chat list. */
    static ViewHolder bubble(BaseMessageActivity chat, int position) {
        // A fresh view is built with no convertView, and its tag holds the ViewHolder with the
        // bubble's widgets.
        return (ViewHolder) chat.getAdapter().getView(position, null, chat.getListView()).getTag();
    }

    /** J34: from the Messages tab a new message goes out as a SIP MESSAGE and shows delivered; a reply and typing show; CPIM per setting. */
    @Test
    public void newMessageFromTheMessagesTabIsSentDeliveredAndAnswered() throws Exception {
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        MessagesActivity chat = newChat(tabs, "4930555");
        // Empties the sent list, so only this chat's own MESSAGE is found next.
        PJSIPWrapper.takeSent();
        send(chat, "hello ~there");
        String[] msg = sent("text/plain");
        assertEquals("sip:4930555@sip.portal.test;lr;transport=tls", msg[0]);
        CallEntry row = (CallEntry) VippieApplication.getMessageStore().getMessages(0, "4930555").get(0);
        // The outgoing body is the stored row's header followed by the text with each tilde
        // doubled, so "hello ~there" goes out as header + "hello ~~there" while the bubble shows
        // the text as typed.
        assertEquals(row.getHeader() + "hello ~~there", msg[2]);
        assertEquals(1, chat.getAdapter().getCount());
        assertEquals("hello ~there", bubble(chat, 0).bodyText.getText().toString());
        assertEquals(View.VISIBLE, bubble(chat, 0).deliveredIcon.getVisibility());

        // An incoming body starts with an ~[ID:n] marker, and only the text after it is shown.
        PJSIPWrapper.deliverMessage("\"4930555\" <sip:4930555@sip.portal.test>", "text/plain", "~[ID:77]hi back", "m77");
        LoggedIn.waitFor(() -> chat.getAdapter().getCount() == 2);
        assertEquals("hi back", bubble(chat, 1).bodyText.getText().toString());
        // Receiving message 77 makes the app answer with a ~[CONF:77] MESSAGE.
        assertEquals("~[CONF:77]", sent("text/plain")[2]);

        PJSIPWrapper.deliverInfo("INFO sip:4930123@sip.portal.test SIP/2.0\r\nFrom: \"4930555\" <sip:4930555@sip.portal.test>;tag=1\r\n\r\n"
                + "<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>start</typing_state></info>");
        idle();
        assertTrue(((TextView) chat.findViewById(R.id.activity_title)).getText().toString().endsWith(" is typing…"));

        // With settings_key_message_type at 1, the next send goes out as message/cpim: From and To
        // headers, then the marker-prefixed text.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_message_type").setValue(1);
        send(chat, "in cpim");
        msg = sent("message/cpim");
        assertTrue(msg[2], msg[2].startsWith("From: <sip:") && msg[2].contains("To: <sip:4930555@sip.portal.test>") && msg[2].contains("]in cpim"));

        MsgThreadsActivity threads = (MsgThreadsActivity) tabs.getCurrentActivity(); // opened again from the Messages tab
        // The sent messages and the reply with this number form one thread.
        assertTrue(LoggedIn.waitFor(() -> threads.threadsList.getEntryCount() == 1));
        threads.threadsList.performItemClick(null, 0, 0);
        MessagesActivity again = open(MessagesActivity.class, nextStarted());
        assertTrue(LoggedIn.waitFor(() -> again.getAdapter().getCount() == 3));
        // Rows 0 and 2 are the user's own sends around the reply at 1. Reloaded from the store,
        // they keep their delivered icon and a date and are not resendable.
        for (int own : new int[] { 0, 2 }) {
            assertEquals(View.VISIBLE, bubble(again, own).deliveredIcon.getVisibility());
            assertTrue(bubble(again, own).dateText.getText().length() > 0);
            assertTrue(!((MessageBase) again.getAdapter().getItem(own)).getMessage().isResendable());
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void select(MsgThreadsActivity threads, int item) {
        // A RoboMenuItem whose context-menu info points at adapter position 0 acts as a long press
        // on the first thread; the caller supplies the item id.
        threads.onMenuItemSelected(0, new RoboMenuItem(item) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        idle();
    }

    /** J33: a received conversation is listed on the Messages tab; it opens, is added to the phonebook and is deleted. */
    @Test
    public void conversationListOpensAddsAndDeletesAThread() throws Exception {
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_default_call").setValue(1);
        PJSIPWrapper.deliverMessage("\"4930555\" <sip:4930555@sip.portal.test>", "text/plain", "~[ID:5]see you", "m5");
        idle();
        tabs.getTabWidget().getChildAt(1).performClick();
        MsgThreadsActivity threads = (MsgThreadsActivity) tabs.getCurrentActivity();
        assertTrue(LoggedIn.waitFor(() -> threads.threadsList.getEntryCount() == 1));
        threads.threadsList.performItemClick(null, 0, 0);
        Intent open = nextStarted();
        assertEquals(MessagesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("+4930555", open.getStringExtra("EXTRA_ADDRESS"));
        assertEquals("4930555", open.getStringExtra("EXTRA_LOGIN"));
        MessagesActivity chat = open(MessagesActivity.class, open);
        assertTrue(LoggedIn.waitFor(() -> chat.getAdapter().getCount() == 1));
        assertEquals("see you", bubble(chat, 0).bodyText.getText().toString());


        // Menu item 3 shows a choice whose first entry opens the contacts insert screen with the
        // plus-prefixed number.
        select(threads, 3);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        dialog.clickOnItem(0);
        assertEquals("+4930555", nextStarted().getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // Menu item 1 deletes the thread, both from the list and from the store's type-0 threads.
        select(threads, 1);
        assertTrue(LoggedIn.waitFor(() -> threads.threadsList.getEntryCount() == 0));
        assertEquals(0, VippieApplication.getMessageStore().getThreads(0).size());

        PJSIPWrapper.deliverMessage("\"4930555\" <sip:4930555@sip.portal.test>", "text/plain", "~[ID:6]", "m6"); // no text after the marker
        // A new MESSAGE from the deleted thread's number lists it again; the child count waits
        // until the row view exists.
        assertTrue(LoggedIn.waitFor(() -> threads.threadsList.getEntryCount() == 1 && threads.threadsList.getChildCount() == 1));
        // With no text after the marker, the row shows an empty preview.
        assertEquals("", ((TextView) threads.threadsList.getChildAt(0).findViewById(R.id.messages_threads_list_row_thumbnail)).getText().toString());
    }

    /** J37: an invitation to a group arrives over SIP; the user joins from its notification, sends to the group, gets its messages and leaves it; a second one is declined. */
    @Test
    public void groupInvitationIsJoinedAndTheGroupChats() throws Exception {
        LoggedIn.start(portal, "4930123", "secret");
        // The other user gets a portal account, then a group named Trip that names both logins.
        portal.addAccount("4930555", "other", "", "4930555", "", "", 0, null);
        int gid = portal.addGroup("4930555", "Trip", "4930123");
        String from = "\"4930555\" <sip:4930555@sip.portal.test>";
        // A ~[GC M:'NG' ...] marker carrying the group id is the invitation; it adds a type-2
        // thread and posts notification 5.
        PJSIPWrapper.deliverMessage(from, "text/plain", "~[GC M:'NG' GID:" + gid + " MID:1]", "g1");
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(LoggedIn.waitFor(() -> VippieApplication.getMessageStore().getThreads(2).size() > 0));
        // The notification's content PendingIntent is unwrapped to the Intent it would start.
        Intent invite = shadowOf(shadowOf(notifications).getNotification(5).contentIntent).getSavedIntent();
        GroupChatActivity group = open(GroupChatActivity.class, invite);
        assertTrue(LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog's go button accepts the invitation.
        ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_go).performClick();
        assertTrue(LoggedIn.waitFor(() -> portal.group(gid).toString().contains("{\"l\":\"4930123\",\"dn\":\"4930123\"")
                && portal.group(gid).toString().contains("\"s\":\"j\"}]"))); // the invitee's entry is there before the join: wait for both

        send(group, "hi all");
        // The portal records the group message as group id, login and text.
        assertEquals("[" + gid + " 4930123 hi all]", portal.groupMessages().toString());
        PJSIPWrapper.deliverMessage(from, "text/plain", "~[GC M:'MG' GID:" + gid + " MID:2]hello group", "g2");
        // The group chat has three rows; the test checks the sent text at 1 and the received 'MG'
        // text at 2.
        assertTrue(LoggedIn.waitFor(() -> group.getAdapter().getCount() == 3));
        assertEquals("hi all", bubble(group, 1).bodyText.getText().toString());
        assertEquals("hello group", bubble(group, 2).bodyText.getText().toString());

        // Leaving: the action button asks for confirmation, and go confirms it.
        group.findViewById(R.id.gc_action_btn_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_go).performClick();
        // After leaving, the user's entry on the portal has state l, and a local row "You left the
        // group" is appended.
        assertTrue(LoggedIn.waitFor(() -> members(gid).equals("[4930555:j,4930123:l]") && group.getAdapter().getCount() == 4));
        assertEquals("You left the group", ((MessageBase) group.getAdapter().getItem(3)).getMessage().getText());

        int ski = portal.addGroup("4930555", "Ski", "4930123");
        // A second invitation, for the group Ski, adds another group thread and is posted again as
        // notification 5.
        PJSIPWrapper.deliverMessage(from, "text/plain", "~[GC M:'NG' GID:" + ski + " MID:3]", "g3");
        assertTrue(LoggedIn.waitFor(() -> VippieApplication.getMessageStore().getThreads(2).size() > 1));
        GroupChatActivity declined = open(GroupChatActivity.class, shadowOf(shadowOf(notifications).getNotification(5).contentIntent).getSavedIntent());
        assertTrue(LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The back button declines. The portal then shows the user as l, just as after leaving,
        // and the chat gains a "You left the group" row.
        ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_back).performClick();
        assertTrue(LoggedIn.waitFor(() -> members(ski).equals("[4930555:j,4930123:l]") && declined.getAdapter().getCount() == 2));
        assertEquals("You left the group", ((MessageBase) declined.getAdapter().getItem(1)).getMessage().getText());
    }

    /** The contacts picker's answer: the picked numbers, as ContactsMultipleActivity returns them. */
    private static void pick(GroupChatActivity group, String... numbers) {
        Intent picker = shadowOf(group).getNextStartedActivityForResult().intent;
        // The group screen must have asked ContactsMultipleActivity for a result.
        assertEquals(com.calrevex.one.contacts.ContactsMultipleActivity.class.getName(), picker.getComponent().getClassName());
        java.util.ArrayList<ParacerableContactEntry> picked = new java.util.ArrayList<ParacerableContactEntry>();
        for (String number : numbers) {
            // Entries get ids 1, 2 and so on in order, with the bare number and its plus-prefixed
            // form.
            picked.add(new ParacerableContactEntry(picked.size() + 1, number, "+" + number));
        }
        shadowOf(group).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_multiple_contacts_picked", picked));
    }

    private String members(int gid) {
        // Each gm entry {"l":"4930123","dn":"...","ts":"<digits>","s":"j"} becomes 4930123:j, so
        // the array reads like [4930123:j,4930555:w]. An entry with other keys or another key
        // order stays raw JSON and fails the comparison.
        return portal.group(gid).optJSONArray("gm").toString().replaceAll("\\{\"l\":\"(\\d+)\",\"dn\":\"[^\"]*\",\"ts\":\"\\d+\",\"s\":\"(\\w)\"\\}", "$1:$2");
    }

    /** J37: a group of picked contacts (a user once) is made on the portal; its owner adds and removes a member, sets the subject and deletes it; the gone group opens closed. */
    @Test
    public void ownGroupIsMadeChangedAndDeleted() throws Exception {
        LoggedIn.start(portal, "4930123", "secret");
        // The method is private, so it is reached by reflection. The JSON maps +4930555 and
        // +4930556 to the same login 4930555, and +4930666 to 4930666.
        java.lang.reflect.Method synced = ContactRoutes.class.getDeclaredMethod("processAdded", String.class); // as the contact sync
        synced.setAccessible(true);
        synced.invoke(ContactRoutes.getInstance(RuntimeEnvironment.getApplication()), "{\"+4930555\":\"4930555\",\"+4930556\":\"4930555\",\"+4930666\":\"4930666\"}");
        // An Intent with no address opens the screen for a new group, which starts the contact
        // picker.
        GroupChatActivity group = open(GroupChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class));
        pick(group, "4930555", "4930556"); // two numbers of one user
        // address stays null until the portal has created the group, and then holds its numeric
        // id.
        assertTrue(LoggedIn.waitFor(() -> group.address != null));
        int gid = Integer.parseInt(group.address);
        // The creator is listed as j and the picked user once, as w, even though two of their
        // numbers were picked.
        assertEquals("[4930123:j,4930555:w]", members(gid));
        // The member's display name is the first picked number, +4930555.
        assertEquals("+4930555", portal.group(gid).getJSONArray("gm").getJSONObject(1).getString("dn"));
        View drawer = group.findViewById(R.id.gc_message_activity_menu);
        // The add-member entry becomes visible in the drawer once the group has loaded for its
        // owner.
        assertTrue(LoggedIn.waitFor(() -> drawer.findViewById(R.id.gc_add_member_container).getVisibility() == View.VISIBLE));
        assertTrue(LoggedIn.waitFor(() -> ((TextView) drawer.findViewById(R.id.gc_group_date)).getText().toString().matches("Created .*\\d:\\d\\d.*"))); // made today: its time

        drawer.findViewById(R.id.gc_add_member_container).performClick();
        pick(group, "4930666");
        assertTrue(LoggedIn.waitFor(() -> members(gid).equals("[4930123:j,4930555:w,4930666:w]")));
        android.widget.ListView list = (android.widget.ListView) drawer.findViewById(R.id.gc_drawer_list);
        assertTrue(LoggedIn.waitFor(() -> list.getAdapter().getCount() == 3));
        // The row for login 4930666 is found through its member item, so the test does not depend
        // on list order.
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("4930666".equals(((com.calrevex.one.messages.groupchat.GroupChatMember) list.getAdapter().getItem(i)).getLogin())) {
                row.findViewById(R.id.gc_menu_remove_user).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_go).performClick();
        // After confirming, the removed member stays in gm with state d.
        assertTrue(LoggedIn.waitFor(() -> members(gid).equals("[4930123:j,4930555:w,4930666:d]")));

        drawer.findViewById(R.id.gc_subject_edit).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.set_gc_subject_et)).setText(" Trip ");
        // The subject " Trip " is saved trimmed, both on the portal and in the title.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_gc_subject_ok_btn).performClick();
        assertTrue(LoggedIn.waitFor(() -> "Trip".equals(portal.group(gid).optString("gs")) // then the group is loaded again
                && "Trip".equals(((TextView) group.findViewById(R.id.activity_title)).getText().toString())));

        drawer.findViewById(R.id.gc_action_btn_container).performClick();
        // After confirmation, the action button deletes the group: the portal drops it, and the
        // chat keeps one "You deleted the group" row.
        ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_go).performClick();
        assertTrue(LoggedIn.waitFor(() -> portal.group(gid) == null && group.getAdapter().getCount() == 1));
        assertEquals("You deleted the group", ((MessageBase) group.getAdapter().getItem(0)).getMessage().getText());

        // Reopening the deleted group with MESSAGES_TYPE 2 and its id as the address shows the
        // chat with its input bar hidden.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class).putExtra("MESSAGES_TYPE", 2);
        BaseMessageActivity.setAddressExtra(again, String.valueOf(gid));
        GroupChatActivity gone = open(GroupChatActivity.class, again);
        assertTrue(LoggedIn.waitFor(() -> gone.findViewById(R.id.messages_bottom_bar_container).getVisibility() == View.GONE));
    }

    /** J35: an SMS from a phone number arrives through the gateway as "int<number>"; the reply from its chat goes out bare. */
    @Test
    public void smsReplyToAPhoneNumberGoesOutBare() throws Exception {
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        // The SMS comes from user int4930777, with no ~[ID:...] marker before its text.
        PJSIPWrapper.deliverMessage("\"+4930777\" <sip:int4930777@sip.portal.test>", "text/plain", "are you there?", "s1");
        idle();
        tabs.getTabWidget().getChildAt(1).performClick();
        MsgThreadsActivity threads = (MsgThreadsActivity) tabs.getCurrentActivity();
        assertTrue(LoggedIn.waitFor(() -> threads.threadsList.getEntryCount() == 1));
        threads.threadsList.performItemClick(null, 0, 0);
        MessagesActivity chat = open(MessagesActivity.class, nextStarted());
        PJSIPWrapper.takeSent();
        send(chat, "call me ~back");
        String[] msg = sent("text/plain");
        assertEquals("sip:int4930777@sip.portal.test;lr;transport=tls", msg[0]);
        // The reply goes back to the same int-prefixed user, with no header and no doubled tilde,
        // unlike the chat MESSAGE in the first test.
        assertEquals("call me ~back", msg[2]);
        // The reply is row 1, after the received SMS at row 0.
        assertEquals("call me ~back", bubble(chat, 1).bodyText.getText().toString());
    }

    /** J36: a recorded audio clip is uploaded to the attachment server and announced in a SIP MESSAGE; it shows as an audio bubble. */
    @Test
    public void recordedAudioIsUploadedAndAnnounced() throws Exception {
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        // openChat starts MessagesActivity for the given SipUri, and the started Intent opens it
        // here.
        VippieApplication.openChat(tabs, SipUri.create("4930555", "", "4930555", ""));
        MessagesActivity chat = open(MessagesActivity.class, nextStarted());
        chat.addAttachmentButton.performClick();
        idle();
        chat.attachmentPopup.getContentView().findViewById(R.id.messages_attachment_record_audio).performClick();
        Intent record = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The recorder is told where to save through fileSavePath, and the test writes the clip
        // there itself.
        String path = record.getStringExtra("fileSavePath");
        java.nio.file.Files.write(new java.io.File(path).toPath(), "3gp audio".getBytes("UTF-8"));
        PJSIPWrapper.takeSent();
        // The result's path extra hands that file back, and the upload starts when the result
        // arrives.
        shadowOf(chat).receiveResult(record, android.app.Activity.RESULT_OK, new Intent().putExtra("path", path));
        assertTrue(LoggedIn.waitFor(() -> chat.getAdapter().getCount() == 1 && ((MessageBase) chat.getAdapter().getItem(0)).getMessage().isSent()));
        String[] msg = sent("text/plain");
        assertEquals("sip:4930555@sip.portal.test;lr;transport=tls", msg[0]);
        // The body ends with ~[ATT:2:<id>.<ext>], and the id is cut out of it; for example,
        // ~[ATT:2:9.3gp] gives 9.
        int id = Integer.parseInt(msg[2].replaceAll(".*~\\[ATT:2:(\\d+)\\.\\w+\\]$", "$1"));
        assertEquals("3gp audio", new String(portal.attachment(id), "UTF-8"));
        // The row's message type, 2, matches the 2 in the marker.
        assertEquals(2, ((MessageBase) chat.getAdapter().getItem(0)).getMessage().getType());
    }
}
