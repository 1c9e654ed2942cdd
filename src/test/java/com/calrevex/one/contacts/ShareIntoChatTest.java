package com.calrevex.one.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.Main;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.MessagesActivity;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ShareIntoChatTest {

    private final PortalServer portal = new PortalServer();
    private ActivityController<MessagesActivity> chat;

    @After
    public void stop() throws Exception {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        portal.stop();
        LoggedIn.forgetContacts();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** J38: a text handed to Main by ACTION_SEND opens the share picker; the picked user's chat sends it. */
    @Test
    public void sharedTextIsSentToThePickedContact() throws Exception {
        PhoneBook.install().addUserBob(portal);
        portal.start();
        Intent share = new Intent(RuntimeEnvironment.getApplication(), Main.class).setAction(Intent.ACTION_SEND)
                .putExtra("extra_stream_forward", "look at this");
        LoggedIn.start(portal, "4930123", "secret", share);
        ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
        assertTrue(LoggedIn.waitFor(() -> {
            routes.start();
            return routes.hasRoute("44700900900");
        }));
        Intent pick = nextStarted();
        assertEquals(ContactsActivityPopup.class.getName(), pick.getComponent().getClassName());
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivityPopup.class, pick).setup().get();
        assertTrue(LoggedIn.waitFor(() -> ContactsScreenTest.position(picker, "Bob Smith") >= 0));
        picker.contactsList.getList().performItemClick(null, ContactsScreenTest.position(picker, "Bob Smith"), 0);
        PJSIPWrapper.takeSent();
        chat = Robolectric.buildActivity(MessagesActivity.class, nextStarted()).setup();
        java.util.List<String[]> sent = new java.util.ArrayList<String[]>();
        assertTrue(LoggedIn.waitFor(() -> sent.addAll(PJSIPWrapper.takeSent()) && sent.removeIf(m -> !m[1].equals("text/plain")) | !sent.isEmpty()));
        String[] msg = sent.get(0);
        assertEquals("sip:bob@sip.portal.test;lr;transport=tls", msg[0]);
        assertTrue(msg[2], msg[2].endsWith("]look at this"));
    }
}
