/*
 * Drives the chat screen's long-press menu and thread actions under Robolectric against a test
 * portal. chatWith signs in, opens the chat as the app does and keeps its controller in the static
 * screen. menuOf lays the list out and long-presses a bubble to get the latest dialog, and shown
 * and pick read and tap that dialog's items. start clears the message store before the portal
 * starts, and stop destroys any open chat before clearing the store again. Messages come in and go
 * out through PJSIPWrapper's static methods, so any setting a test changes there must be put back
 * before the test ends.
 */
package com.calrevex.one.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.adapter.MessageBase;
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
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    /**
     * Static because the static chatWith and closeChat share it; it holds at most one open chat
     * and stays null when a test opens none, which closeChat checks.
     */
    private static ActivityController<MessagesActivity> screen;

    @Before
    public void start() throws Exception {
        // Cleared before the portal starts, so no message left by an earlier test shows up in the
        // chat.
        ChatJobsTest.forgetMessageStore();
        portal.start();
    }

    @After
    public void stop() throws Exception {
        // The chat is destroyed first, so no chat is still open while the store it reads from is
        // cleared.
        closeChat();
        ChatJobsTest.forgetMessageStore();
    }

    /** Signs in and opens the chat with the login as the app does; the chat outlives no test (closeChat). */
    static MessagesActivity chatWith(PortalServer portal, String login) throws Exception {
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        VippieApplication.openChat(tabs, SipUri.create(login, "", login, ""));
        // The chat is built from the intent the app queued when openChat ran, so it gets the same
        // extras as in the app; getNextStartedActivity takes that intent off the queue.
        screen = Robolectric.buildActivity(MessagesActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        return screen.get();
    }

    static void closeChat() {
        if (screen != null) {
            // Runs the chat's lifecycle to its end; screen is then nulled, so a second call does
            // nothing.
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    /** Long-presses the bubble at the position, as a user does: the menu that opens for it. */
    private static AlertDialog menuOf(MessagesActivity chat, int position) {
        ListView list = chat.getListView();
        // Without a measure and layout the ListView has no child views and getChildAt returns
        // null; 480 by 800 pixels leaves room for the rows these tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // getChildAt counts visible rows, so position equals the adapter position only while the
        // list shows its first row at the top, as it does here.
        list.getChildAt(position).performLongClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The titles of the menu's items, in order. */
    private static String shown(AlertDialog menu) {
        ListAdapter items = menu.getListView().getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < items.getCount(); i++) {
            // Joins the titles with ", ", so a three-item menu reads "Copy, Forward, Delete".
            titles.append(i == 0 ? "" : ", ").append(items.getItem(i));
        }
        return titles.toString();
    }

    /** Taps the menu's item with the title. */
    private static void pick(AlertDialog menu, String title) {
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Every matching item is clicked, since the loop does not stop at the first; a title
            // that matches none clicks nothing and the caller's next assertion fails.
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, 0);
            }
        }
        // Runs the work the click posted to the main looper before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J34: a received message's menu offers Copy, which copies it to the clipboard unescaped, and Delete, which deletes it from the chat and the store. */
    @Test
    public void receivedMessageIsCopiedAndDeleted() throws Exception {
        MessagesActivity chat = chatWith(portal, "4930555");
        // The text arrives with its header and a doubled tilde.
        PJSIPWrapper.deliverMessage("\"4930555\" <sip:4930555@sip.portal.test>", "text/plain", "~[ID:9]meet ~~at 5", "m9");
        assertTrue(LoggedIn.waitFor(() -> chat.getAdapter().getCount() == 1));
        AlertDialog menu = menuOf(chat, 0);
        assertEquals("Copy, Forward, Delete", shown(menu));
        pick(menu, "Copy");
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // Copy drops the header and turns the doubled tilde back into one: "~[ID:9]meet ~~at 5"
        // becomes "meet ~at 5".
        assertEquals("meet ~at 5", clipboard.getText().toString());
        // The first dialog closed when Copy was picked, so a new long-press opens the menu again
        // for Delete.
        pick(menuOf(chat, 0), "Delete");
        assertTrue(LoggedIn.waitFor(() -> chat.getAdapter().getCount() == 0));
        // The store is checked too, showing that Delete removes the message itself and not only
        // its row.
        assertEquals(0, VippieApplication.getMessageStore().getMessages(0, "4930555").size());
    }

    /** J34: a message the network refused offers Resend in its menu, also in the chat opened again; it goes out again with its text as typed. */
    @Test
    public void failedMessageIsResent() throws Exception {
        MessagesActivity chat = chatWith(portal, "4930555");
        // Outgoing messages fail while this is set; the finally sets it back to 0 even when an
        // assertion fails, because the setting is static and would otherwise reach later tests.
        PJSIPWrapper.setMessageFailure(480);
        try {
            chat.messageInput.setText("call ~me");
            chat.sendButton.performClick();
            assertTrue(LoggedIn.waitFor(() -> chat.getAdapter().getCount() == 1));
        } finally {
            PJSIPWrapper.setMessageFailure(0);
        }
        closeChat(); // left and opened again: the message is read back from the store
        // The same intent rebuilds the chat, which now reads the refused message back from the
        // store.
        screen = Robolectric.buildActivity(MessagesActivity.class, chat.getIntent()).setup();
        MessagesActivity again = screen.get();
        assertTrue(LoggedIn.waitFor(() -> again.getAdapter().getCount() == 1));
        // The message is still unsent after being read back, which is what puts Resend in its
        // menu.
        assertFalse(((MessageBase) again.getAdapter().getItem(0)).getMessage().isSent());
        AlertDialog menu = menuOf(again, 0);
        // The menu's titles serve as the failure message, so a failed check shows what the menu
        // held.
        assertTrue(shown(menu), shown(menu).startsWith("Resend, "));
        // Drains the messages sent so far, so sent finds only the resend.
        PJSIPWrapper.takeSent();
        pick(menu, "Resend");
        String[][] msg = new String[1][];
        // A lambda cannot assign a local variable, so the one-slot array keeps the first sent
        // message found across polls. Once it is set, the short-circuit skips further lookups, and
        // the wait continues only until the resend appears as the second row.
        assertTrue(LoggedIn.waitFor(() -> (msg[0] != null || (msg[0] = ChatJobsTest.sent("text/plain")) != null) && again.getAdapter().getCount() == 2));
        // The resend carries the new row's header followed by the typed text with its tilde
        // doubled again: "call ~me" goes out as "call ~~me".
        assertEquals(((MessageBase) again.getAdapter().getItem(1)).getMessage().getHeader() + "call ~~me", msg[0][2]);
    }

    /** J34: the emoticon picker inserts the picked emoticon at the cursor; the chat's call action dials the peer. */
    @Test
    public void emoticonIsInsertedAndThePeerIsCalled() throws Exception {
        MessagesActivity chat = chatWith(portal, "4930555");
        chat.findViewById(R.id.btn_message_toggle_emot_icons_picker).performClick();
        assertTrue(chat.isEmotPickerVisible());
        chat.messageInput.setText("hi");
        // With the cursor at 2, after "hi", the emoticon is expected at the end of the text.
        chat.messageInput.setSelection(2);
        View picker = chat.findViewById(R.id.emot_icons_picker);
        for (int i = 0; i < 2; i++) { // the first measure sizes the grid, the next layout adds its pages
            picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
            picker.layout(0, 0, 480, picker.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridView page = (GridView) ((ViewGroup) picker).getChildAt(0);
        // Picks the page's second emoticon; its text goes in at the cursor, followed by a space.
        page.performItemClick(null, 1, 1);
        assertEquals("hi" + ((Emoticon) page.getAdapter().getItem(1)).getText() + " ", chat.messageInput.getText().toString());

        chat.optionsButton.performClick();
        // The call action sits in the popup that the options button opens, so the button is
        // clicked first.
        chat.threadActionsPopup.getContentView().findViewById(R.id.messages_thread_actions_call).performClick();
        assertTrue(LoggedIn.waitFor(() -> PJSIPWrapper.lastCallUri() != null));
        // The call goes to the peer's login on the portal's SIP domain, with the lr and TLS
        // transport parameters added.
        assertEquals("sip:4930555@sip.portal.test;lr;transport=tls", PJSIPWrapper.lastCallUri());
    }
}
