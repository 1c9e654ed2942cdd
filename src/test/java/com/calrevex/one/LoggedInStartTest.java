package com.calrevex.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class LoggedInStartTest {

    /** The contacts repository the tabs made keeps this test's database; the next test's process starts without it. */
    @After
    public void dropContactsRepository() throws Exception {
        java.lang.reflect.Field instance = com.calrevex.one.contacts.ContactsRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** J04/J17: a start with a stored account opens the tabs, registers over SIP and shows it in the More menu. */
    @Test
    public void loggedInStartOpensTheTabsAndShowsTheRegisteredState() throws Exception {
        VippieApplication.reloadSettings();
        PortalServer portal = new PortalServer();
        portal.start();
        portal.addAccount("4930123", "secret", "", "4930123", "", "", 10, null);
        portal.addSipServer("49", "sip.portal.test");
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_user_name").setValue("4930123");
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("secret");
        VippieApplication.getSettings().getSettingsManager().save();
        VippieApplication.getSettings().setRegistrationFlag(true);

        Robolectric.buildActivity(Main.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DialerTabsActivity tabs = Robolectric.buildActivity(DialerTabsActivity.class, next).setup().get();
        TabWidget widget = tabs.getTabWidget();
        assertEquals(5, widget.getChildCount());
        Class<?>[] contents = {ContactsActivity.class, MsgThreadsActivity.class, DialerActivity.class, CallsLogActivity.class};
        for (int i = contents.length - 1; i >= 0; i--) {
            widget.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(contents[i].isInstance(tabs.getCurrentActivity()));
        }

        // The version check answers that this version is current; registration is started by the
        // next start of the tabs, which skips the check.
        for (int i = 0; i < 100 && !VippieApplication.isExitRequested(); i++) {
            Thread.sleep(100);
        }
        DialerTabsActivity again = Robolectric.buildActivity(DialerTabsActivity.class, next).setup().get();
        for (int i = 0; i < 100 && !VippieApplication.getSipManager().isRegistered(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(VippieApplication.getSipManager().isRegistered());
        again.getTabWidget().getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView status = (ImageView) again.moreMenuPopup.getContentView().findViewById(R.id.avatar_status_icon);
        assertEquals(R.drawable.ic_status_green, shadowOf(status.getDrawable()).getCreatedFromResId());
        portal.stop();
    }
}
