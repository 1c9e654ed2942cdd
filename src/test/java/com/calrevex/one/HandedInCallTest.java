package com.calrevex.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.calrevex.one.dialer.NativeCallmodeActivity;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import portal.PortalServer;

/** J21: calls the phone's dialer or a tel: link hands to the app. */
@RunWith(RobolectricTestRunner.class)
public class HandedInCallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PortalServer portal = new PortalServer();

    @Before
    public void startPortal() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the dial tone
        portal.start();
        portal.addSipServer("int48", "pstn.portal.test");
    }

    @After
    public void stopPortal() throws Exception {
        portal.stop();
        LoggedIn.forgetContacts();
    }

    /** A start by a call intent waits for the SIP registration, then calls int+number over SIP. */
    @Test
    public void callIntentIsPlacedOverSipOnceRegistered() throws Exception {
        LoggedIn.start(portal, "4930123", "secret", new Intent(Intent.ACTION_CALL, Uri.parse("tel:%2B48%20600%20100%20200")));
        String called = "sip:int48600100200@pstn.portal.test;lr;transport=tls";
        assertTrue(LoggedIn.waitFor(() -> called.equals(PJSIPWrapper.lastCallUri())));
    }

    /** The "native dialer or this app?" screen: the first row dials natively, the second over SIP. */
    @Test
    public void callModeScreenDialsNativelyOrThroughTheApp() throws Exception {
        LoggedIn.start(portal, "4930123", "secret");
        Intent ask = new Intent(app, NativeCallmodeActivity.class).putExtra("EXTRA_NUMBER", "+48600100201");
        ListView rows = Robolectric.buildActivity(NativeCallmodeActivity.class, ask).setup().get().getListView();
        shadowOf(rows).performItemClick(0);
        Intent gsm = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, gsm.getAction());
        assertEquals("+48600100201", gsm.getData().getSchemeSpecificPart());

        rows = Robolectric.buildActivity(NativeCallmodeActivity.class, ask).setup().get().getListView();
        shadowOf(rows).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.callmode_dialog_audio).performClick();
        String called = "sip:int48600100201@pstn.portal.test;lr;transport=tls";
        assertTrue(LoggedIn.waitFor(() -> called.equals(PJSIPWrapper.lastCallUri())));
    }
}
