package com.calrevex.one.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.adapter.MessageBase;
import com.calrevex.one.messages.adapter.ViewHolder;
import com.voipswitch.data.CallEntry;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private final PortalServer portal = new PortalServer();

    @Before
    public void start() throws Exception {
        portal.start();
    }

    @After
    public void stop() throws Exception {
        portal.stop();
        LoggedIn.forgetContacts();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MessagesActivity newChat(DialerTabsActivity tabs, String to) {
        tabs.getTabWidget().getChildAt(1).performClick();
        idle();
        tabs.getCurrentActivity().findViewById(R.id.btn_messages_new).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessagesActivity chat = Robolectric.buildActivity(MessagesActivity.class, next).setup().get();
        chat.contactProvider.getRecipientField().setText(to);
        return chat;
    }

    private static void send(MessagesActivity chat, String text) throws Exception {
        int shown = chat.getAdapter().getCount();
        chat.messageInput.setText(text);
        chat.sendButton.performClick();
        LoggedIn.waitFor(() -> chat.getAdapter().getCount() > shown && ((MessageBase) chat.getAdapter().getItem(shown)).getMessage().isSent());
    }

    /** The shown bubble at a position of the chat list. */
    static ViewHolder bubble(BaseMessageActivity chat, int position) {
        return (ViewHolder) chat.getAdapter().getView(position, null, chat.getListView()).getTag();
    }

    /** J34: from the Messages tab a new message goes out as a SIP MESSAGE and shows delivered; a reply and typing show; CPIM per setting. */
    @Test
    public void newMessageFromTheMessagesTabIsSentDeliveredAndAnswered() throws Exception {
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        MessagesActivity chat = newChat(tabs, "4930555");
        PJSIPWrapper.takeSent();
        send(chat, "hello ~there");
        List<String[]> sent = PJSIPWrapper.takeSent();
        String[] msg = sent.get(sent.size() - 1);
        assertEquals("sip:4930555@sip.portal.test;lr;transport=tls", msg[0]);
        assertEquals("text/plain", msg[1]);
        CallEntry row = (CallEntry) VippieApplication.getMessageStore().getMessages(0, "4930555").get(0);
        assertEquals(row.getHeader() + "hello ~~there", msg[2]);
        assertEquals(1, chat.getAdapter().getCount());
        assertEquals("hello ~there", bubble(chat, 0).bodyText.getText().toString());
        assertEquals(View.VISIBLE, bubble(chat, 0).deliveredIcon.getVisibility());

        PJSIPWrapper.deliverMessage("\"4930555\" <sip:4930555@sip.portal.test>", "text/plain", "~[ID:77]hi back", "m77");
        LoggedIn.waitFor(() -> chat.getAdapter().getCount() == 2);
        assertEquals("hi back", bubble(chat, 1).bodyText.getText().toString());
        assertEquals("~[CONF:77]", PJSIPWrapper.takeSent().get(0)[2]);

        PJSIPWrapper.deliverInfo("INFO sip:4930123@sip.portal.test SIP/2.0\r\nFrom: \"4930555\" <sip:4930555@sip.portal.test>;tag=1\r\n\r\n"
                + "<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>start</typing_state></info>");
        idle();
        assertTrue(((TextView) chat.findViewById(R.id.activity_title)).getText().toString().endsWith(" is typing…"));

        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_message_type").setValue(1);
        send(chat, "in cpim");
        msg = PJSIPWrapper.takeSent().get(0);
        assertEquals("message/cpim", msg[1]);
        assertTrue(msg[2], msg[2].startsWith("From: <sip:4930123@sip.portal.test>") && msg[2].contains("]in cpim"));
    }
}
