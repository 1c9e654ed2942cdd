/*
 * Tests the contact sync through ContactRoutes. The first test starts with Anna as a non-user and
 * Bob as a user, then checks the routes and the app-users filter, adds Carl on return from the
 * insert screen, and deletes Bob from the phone book. The second makes a sync fail with a wrong
 * password and checks that the next sync, with the right password, still sends Bob's number. Both
 * tests depend on routes.start running a sync, and on the list and the routes catching up only
 * after the waits.
 */
package com.calrevex.one.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.SipStateListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    /** J30: the phone book's numbers go to the portal at start; its users show under the app-users filter, later additions and deletions follow. */
    @Test
    public void syncMarksAppUsersAndFollowsPhoneBookChanges() throws Exception {
        PhoneBook book = PhoneBook.install();
        book.add("Anna Nowak", false, "+48600100200");
        long bob = book.addUserBob(portal);
        portal.start();
        DialerTabsActivity tabs = PhoneBook.startSynced(portal);
        ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
        // The lookup accepts the number written with a plus and spaces; the hasRoute checks use
        // the bare digits.
        assertEquals("bob", routes.getLogin("+44 700 900 900"));
        // Anna's number has no portal account, so it gets no route.
        assertFalse(routes.hasRoute("48600100200"));

        tabs.getTabWidget().getChildAt(0).performClick();
        ContactsActivity screen = (ContactsActivity) tabs.getCurrentActivity();
        LoggedIn.waitFor(() -> ContactsScreenTest.shown(screen).contains("Anna"));
        // The app-users filter keeps only contacts whose number has a route, which here means Bob
        // alone.
        screen.findViewById(R.id.contacts_filter_vippie).performClick();
        assertEquals("[Bob Smith]", ContactsScreenTest.shown(screen));

        // back from the phone book's insert screen: only the new number is sent, and its user shows
        portal.addAccount("carl", "pw", "+15550001111", "carl", "", "", 0, null);
        book.add("Carl Jones", false, "+15550001111");
        // This stands in for returning from the phone book's insert screen, which makes the screen
        // send the new number.
        screen.onActivityResult(0, Activity.RESULT_OK, null);
        LoggedIn.waitFor(() -> routes.hasRoute("15550001111"));
        // The main looper is advanced a second so the delayed list reload runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoggedIn.waitFor(() -> ContactsScreenTest.shown(screen).equals("[Bob Smith, Carl Jones]"));
        assertEquals("[Bob Smith, Carl Jones]", ContactsScreenTest.shown(screen));

        // a number gone from the phone book is deleted on the portal and loses its route
        RuntimeEnvironment.getApplication().getContentResolver().delete(
                android.content.ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, bob), null, null);
        routes.start();
        LoggedIn.waitFor(() -> !routes.hasRoute("44700900900"));
        assertFalse(routes.hasRoute("44700900900"));
    }

    /** A sync the portal refuses (wrong password) adds no user and keeps the numbers pending: the next sync sends them again. */
    @Test
    public void refusedSyncIsSentAgainNextTime() throws Exception {
        PhoneBook book = PhoneBook.install();
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        ContactRoutes routes = VippieApplication.getSipManager().getContactRoutes();
        // The count goes up on every onReady, including the one for a refused sync, so the test
        // can tell when each sync has ended.
        final int[] syncs = new int[1];
        routes.addListener(new SipStateListener() {
            @Override
            public void onSipEvent(String login) {
            }

            @Override
            public void onReady() {
                syncs[0]++;
            }
        });
        // the start's sync of the empty phone book ends with the sent list saved
        LoggedIn.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("contact_routes", 0).contains("repository"));
        Thread.sleep(500);
        // Bob is added only after the start's sync has saved its sent list, so his number is new
        // to the syncs below.
        book.addUserBob(portal);

        // With the wrong password the portal refuses the sync, and Bob gets no route.
        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("wrong");
        int before = syncs[0];
        routes.start();
        // The wait ends when the refused sync reports ready; only then is the missing route
        // meaningful.
        LoggedIn.waitFor(() -> syncs[0] > before);
        assertFalse(routes.hasRoute("44700900900"));

        VippieApplication.getSettings().getSettingsManager().getSetting("settings_key_password").setValue("secret");
        // The right password is restored and the still-pending number is sent again, so Bob's
        // route appears.
        routes.start();
        LoggedIn.waitFor(() -> routes.hasRoute("44700900900"));
        assertEquals("bob", routes.getLogin("44700900900"));
    }
}
