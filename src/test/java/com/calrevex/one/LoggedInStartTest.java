/*
 * Tests that a start with a stored account reaches a registered SIP state and a working tab
 * screen. LoggedIn.start does the launch. The test then taps each content tab and checks which
 * activity is current, and finally opens the More menu to read the status icon beside the avatar.
 */
package com.calrevex.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.calrevex.one.callslog.CallsLogActivity;
import com.calrevex.one.contacts.ContactsActivity;
import com.calrevex.one.dialer.DialerActivity;
import com.calrevex.one.messages.MsgThreadsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class LoggedInStartTest {

    /**
     * This runs after every test, even a failing one, so the next test gets a fresh contacts
     * repository.
     */
    @After
    public void dropContactsRepository() throws Exception {
        LoggedIn.forgetContacts();
    }

    /** J04/J17: a start with a stored account opens the tabs, registers over SIP and shows it in the More menu. */
    @Test
    public void loggedInStartOpensTheTabsAndShowsTheRegisteredState() throws Exception {
        PortalServer portal = new PortalServer();
        portal.start();
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        assertTrue(VippieApplication.getSipManager().isRegistered());
        TabWidget widget = tabs.getTabWidget();
        // Five tabs: four content tabs plus the More tab at index 4.
        assertEquals(5, widget.getChildCount());
        Class<?>[] contents = {ContactsActivity.class, MsgThreadsActivity.class, DialerActivity.class, CallsLogActivity.class};
        // Tabs 3 down to 0 are tapped in turn. Each time the looper is idled so the switch
        // completes, and then the current activity's class is checked against contents[i].
        for (int i = contents.length - 1; i >= 0; i--) {
            widget.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(contents[i].isInstance(tabs.getCurrentActivity()));
        }

        tabs.getTabWidget().getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView status = (ImageView) tabs.moreMenuPopup.getContentView().findViewById(R.id.avatar_status_icon);
        // getCreatedFromResId gives the drawable resource the status icon was built from; green is
        // what the registered state shows.
        assertEquals(R.drawable.ic_status_green, shadowOf(status.getDrawable()).getCreatedFromResId());
        portal.stop();
    }
}
