/*
 * Robolectric tests for calls started from outside the app, with a portal that routes the int48
 * prefix to a PSTN server. They check the SIP URI the wrapper last called. A tel: number, with its
 * encoded plus and spaces removed, becomes an int48 user at the PSTN host. A number found in the
 * contact routes instead calls the matching account at the app's own SIP host.
 */
package com.calrevex.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.calrevex.one.dialer.NativeCallmodeActivity;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J21: calls the phone's dialer or a tel: link hands to the app. */
@RunWith(RobolectricTestRunner.class)
public class HandedInCallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestPortal portal = new TestPortal();

    @Before
    public void startPortal() throws Exception {
        portal.start();
        // Maps numbers starting int48 to pstn.portal.test, the host in every expected URI for a
        // non-user number.
        portal.addSipServer("int48", "pstn.portal.test");
    }

    /**
     * A start by a call intent waits for the SIP registration, then calls int+number over SIP; a
     * number of an app user handed to the running tabs calls that user (audio chosen).
     */
    @Test
    public void callIntentIsPlacedOverSipOnceRegistered() throws Exception {
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret",
                new Intent(Intent.ACTION_CALL, Uri.parse("tel:%2B48%20600%20100%20200")));
        String called = "sip:int48600100200@pstn.portal.test;lr;transport=tls";
        // The call is placed only once registration completes, so the test polls for it.
        assertTrue(LoggedIn.waitFor(() -> called.equals(PJSIPWrapper.lastCallUri())));

        java.lang.reflect.Method synced = ContactRoutes.class.getDeclaredMethod("processAdded", String.class); // as the contact sync
        synced.setAccessible(true);
        // The private method is reached by reflection. Its JSON maps the spaced number +48 600 100
        // 222 to the account 4930777.
        synced.invoke(ContactRoutes.getInstance(app), "{\"+48 600 100 222\":\"4930777\"}");
        // The handed-in number has no spaces, yet it still reaches 4930777, so the lookup matches
        // numbers regardless of formatting.
        tabs.onNewIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+48600100222")));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.callmode_dialog_audio).performClick();
        assertTrue(LoggedIn.waitFor(() -> "sip:4930777@sip.portal.test;lr;transport=tls".equals(PJSIPWrapper.lastCallUri())));
    }

    /** The "native dialer or this app?" screen: the first row dials natively, the second over SIP. */
    @Test
    public void callModeScreenDialsNativelyOrThroughTheApp() throws Exception {
        LoggedIn.start(portal, "4930123", "secret");
        Intent ask = new Intent(app, NativeCallmodeActivity.class).putExtra("EXTRA_NUMBER", "+48600100201");
        ListView rows = Robolectric.buildActivity(NativeCallmodeActivity.class, ask).setup().get().getListView();
        // Row 0 passes the number to the phone unchanged, as an ACTION_CALL intent.
        shadowOf(rows).performItemClick(0);
        Intent gsm = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, gsm.getAction());
        assertEquals("+48600100201", gsm.getData().getSchemeSpecificPart());

        // A new instance of the screen is built for the second row.
        rows = Robolectric.buildActivity(NativeCallmodeActivity.class, ask).setup().get().getListView();
        shadowOf(rows).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.callmode_dialog_audio).performClick();
        String called = "sip:int48600100201@pstn.portal.test;lr;transport=tls";
        assertTrue(LoggedIn.waitFor(() -> called.equals(PJSIPWrapper.lastCallUri())));
    }
}
