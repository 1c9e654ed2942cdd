/*
 * Tests re-registration over SIP. A registration-state listener records every state. Switching the
 * active network is expected to produce an unregister (0) followed by a register (200). A forced
 * 503 from the registrar is then expected to leave the app unregistered with a retry alarm set
 * about 5 s ahead, and firing that alarm once the failure is cleared registers the app again.
 */
package com.calrevex.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipAccountListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J17: the app registers again after a network change and, after a refused registration, on the retry alarm. */
@RunWith(RobolectricTestRunner.class)
public class ReregistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The rule stops the portal and forgets the contacts repository after each test.
     */
    @Rule
    public final TestPortal portal = new TestPortal();

    /**
     * The registrar failure is reset after every test, so a 503 set by a failing test does not
     * carry over.
     */
    @After
    public void stopPortal() throws Exception {
        PJSIPWrapper.setRegistrarFailure(0);
    }

    /**
     * The active network is set to a connected network of the given type, and then
     * CONNECTIVITY_ACTION is broadcast for the app's receiver to see.
     */
    private void switchNetwork(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void networkChangeAndRetryAlarmRegisterAgain() throws Exception {
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        // A copy-on-write list is used because the listener can add states from app threads while
        // waitFor reads the list on the test thread.
        List<Integer> states = new CopyOnWriteArrayList<>();
        VippieApplication.getSipManager().addAccountListener(new SipAccountListener() {
            @Override
            public void onRegistrationStateChanged(SipAccount2 account, int state, int previousState, String text) {
                states.add(state);
            }
        });

        switchNetwork(ConnectivityManager.TYPE_WIFI); // unregistered on the old network, registered on the new one
        // The recorded states must begin with 0 and end with 200. For example, "[0, 200]" and "[0,
        // 100, 200]" both match, but "[200]" does not.
        assertTrue(LoggedIn.waitFor(() -> states.toString().matches("\\[0, .*200\\]")));

        PJSIPWrapper.setRegistrarFailure(503);
        states.clear();
        switchNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(LoggedIn.waitFor(() -> states.contains(503)));
        assertFalse(VippieApplication.getSipManager().isRegistered());
        ShadowAlarmManager.ScheduledAlarm retry = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The retry must fire about 5000 ms from now; the 1000 ms tolerance accepts anything from
        // 4 to 6 s.
        assertEquals(5000, retry.getTriggerAtMs() - System.currentTimeMillis(), 1000);

        PJSIPWrapper.setRegistrarFailure(0);
        // The failure is cleared before the alarm's PendingIntent is sent directly, so the retry
        // it starts succeeds.
        retry.operation.send();
        assertTrue(LoggedIn.waitFor(() -> VippieApplication.getSipManager().isRegistered()));
    }
}
