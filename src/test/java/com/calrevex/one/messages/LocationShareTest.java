/*
 * Tests the chat's location sharing under Robolectric. A chat opened as the app does starts the
 * map for a result; the map's result is fed back to the chat, and the location message it sends is
 * decoded. A shadowed Geocoder serves the map's place search and reverse lookup, and a forwarded
 * message is followed through Main to the forward picker. Every activity opened through open is
 * kept in screens, so stop can destroy it before clearing the message store. Intents are taken in
 * the order the app queued them, so each nextStarted call must match one start.
 */
package com.calrevex.one.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.Main;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.geolocation.MapActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationShareTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    /**
     * Controllers of every activity opened through open, torn down in order in stop.
     */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<ActivityController<?>>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Before
    public void start() throws Exception {
        ChatJobsTest.forgetMessageStore();
        portal.start();
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        ChatJobsTest.forgetMessageStore();
    }

    private static Intent nextStarted() {
        // Takes the oldest intent not yet taken off the application's queue, so calls must follow
        // the order in which the activities were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** J39: the chat's "location" opens the map; a long press places a marker, Done returns it and it goes out as a location message. */
    @Test
    public void pickedLocationIsSentFromTheChat() throws Exception {
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        VippieApplication.openChat(tabs, SipUri.create("4930555", "", "4930555", ""));
        MessagesActivity chat = open(MessagesActivity.class, nextStarted());
        chat.addAttachmentButton.performClick();
        // The attachment popup is shown by posted work, so the looper runs before the popup's
        // content is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        chat.attachmentPopup.getContentView().findViewById(R.id.messages_attachment_send_locations).performClick();
        // The map is started for a result; this intent builds the map below and, in receiveResult,
        // tells the chat which request is being answered.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.41);
        // The fix is set before the map opens, so the map has a last known location when it
        // starts.
        shadowOf(chat.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MapActivity map = open(MapActivity.class, pick);
        View mapView = map.findViewById(R.id.map);
        // Gives the map view a size, so a touch at 200,200 lands on its centre.
        mapView.layout(0, 0, 400, 400);
        long down = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 200, 0));
        // Holding the press for two seconds of looper time lets the long press fire before the
        // finger lifts; the marker it places is expected at the fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 200, 0));
        map.findViewById(R.id.map_goButton).performClick();
        // Clears earlier sends, so sent returns the location message.
        PJSIPWrapper.takeSent();
        // Hands the map's result intent to the chat as the answer to pick.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertTrue(LoggedIn.waitFor(() -> chat.getAdapter().getCount() == 1));
        String[] msg = ChatJobsTest.sent("text/plain");
        // The body ends in a ~[LOC J:'...'] tag; the pattern keeps only the quoted Base64 text.
        String json = msg[2].replaceAll(".*~\\[LOC J:'(.*)'\\]$", "$1");
        // Flag 0 is Base64's default mode; the decoded JSON holds the fix's latitude 52.52 and
        // longitude 13.41, an empty d and a z of 17.
        assertEquals("[{\"la\":52.52,\"lo\":13.41,\"d\":\"\"},{\"z\":17}]", new String(android.util.Base64.decode(json, 0), "UTF-8"));
    }

    /** The geocoder of the search test: it knows the places the test gives, found by name or by their position. */
    @Implements(android.location.Geocoder.class)
    public static class Places {
        /**
         * Static so the test can fill it before the map searches; it outlives a test, so each test
         * that uses it clears it first.
         */
        static final java.util.List<Address> known = new java.util.ArrayList<Address>();

        @Implementation
        protected java.util.List<Address> getFromLocationName(String name, int max) {
            // The name is ignored: any search returns the first max known places as a new list, so
            // four known places and a max of 3 give the first three.
            return new java.util.ArrayList<Address>(known.subList(0, Math.min(max, known.size())));
        }

        @Implementation
        protected java.util.List<Address> getFromLocation(double latitude, double longitude, int max) {
            java.util.List<Address> found = new java.util.ArrayList<Address>();
            for (Address a : known) {
                // A place matches a position only when both coordinates are within 1e-6 degrees of
                // it, and at most max places are returned.
                if (found.size() < max && Math.abs(a.getLatitude() - latitude) < 1e-6 && Math.abs(a.getLongitude() - longitude) < 1e-6) {
                    found.add(a);
                }
            }
            return found;
        }
    }

    private static Address place(String street, double latitude, double longitude) {
        Address a = new Address(java.util.Locale.GERMANY);
        // Three address lines, which the search list shows joined, e.g. "Unter den Linden 2,
        // Berlin, Germany".
        a.setAddressLine(0, street);
        a.setAddressLine(1, "Berlin");
        a.setAddressLine(2, "Germany");
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        return a;
    }

    /** J39 search: nothing found is told; a searched place is listed (3 at most), the picked one is marked with its nearby address, and a tap on it and Done return it. */
    @Test
    @Config(shadows = Places.class)
    public void searchedPlaceIsListedMarkedAndReturned() throws Exception {
        Places.known.clear();
        // The map is opened directly with intent_markers set, not from a chat.
        MapActivity map = open(MapActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("intent_markers", true));
        android.widget.AutoCompleteTextView search = (android.widget.AutoCompleteTextView) map.findViewById(R.id.map_activity_autocomplete_tv);
        search.setText("Nowhere");
        map.findViewById(R.id.map_acitivty_search_btn).performClick();
        // With no known places the search finds nothing, and the map says so in a toast.
        assertTrue(LoggedIn.waitFor(() -> map.getString(R.string.map_search_msg_no_location_found).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        for (int i = 1; i <= 4; i++) {
            // Four places one thousandth of a degree apart: latitudes 52.511, 52.512, 52.513 and
            // 52.514, all at longitude 13.38.
            Places.known.add(place("Unter den Linden " + i, 52.51 + i / 1000.0, 13.38));
        }
        search.setText("Unter den Linden");
        map.findViewById(R.id.map_acitivty_search_btn).performClick();
        assertTrue(LoggedIn.waitFor(() -> search.isPopupShowing()));
        // All four places match, but only three are listed.
        assertEquals(3, search.getAdapter().getCount());
        assertEquals("Unter den Linden 2, Berlin, Germany", search.getAdapter().getItem(1));
        // Picks the second listed place, at 52.512, through the list's own listener, with no view
        // or parent given.
        search.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // Picking closes the list, and Done stays disabled until the picked place is tapped.
        assertTrue(!search.isPopupShowing() && !map.findViewById(R.id.map_goButton).isEnabled());
        View mapView = map.findViewById(R.id.map);
        mapView.layout(0, 0, 400, 400);
        long down = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 200, 0));
        // Only 50 ms pass between down and up, so this is a tap on the map's centre, unlike the
        // two-second press in the first test.
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 200, 200, 0));
        // markerStates is private, so it is read through reflection; its first key is taken as the
        // marker for the picked place.
        java.lang.reflect.Field states = MapActivity.class.getDeclaredField("markerStates");
        states.setAccessible(true);
        com.google.android.gms.maps.model.Marker marked = (com.google.android.gms.maps.model.Marker) ((java.util.Map<?, ?>) states.get(map)).keySet().iterator().next();
        // The snippet comes from the reverse lookup, which matches the picked place's exact
        // position; the map adds "Near " in front of the address.
        assertTrue(LoggedIn.waitFor(() -> "Near Unter den Linden 2, Berlin, Germany".equals(marked.getSnippet())));
        map.findViewById(R.id.map_goButton).performClick();
        // The result carries a list of SavedMarker under intent_markers; its first entry is the
        // picked place.
        com.calrevex.one.features.geolocation.SavedMarker found = (com.calrevex.one.features.geolocation.SavedMarker) ((java.util.List<?>) shadowOf(map).getResultIntent().getSerializableExtra("intent_markers")).get(0);
        // 52.51 + 2 / 1000.0 gives 52.512, compared within 1e-9.
        assertEquals(52.512, found.getLatitude(), 1e-9);
        assertEquals(13.38, found.getLongitude(), 1e-9);
    }

    /** J38 forward: a received message forwarded from its chat goes through Main to the picker titled "Forward", carrying the text. */
    @Test
    public void forwardedMessageOpensTheForwardPicker() throws Exception {
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        // Delivered before the chat opens, so the chat finds the message when it starts.
        PJSIPWrapper.deliverMessage("\"4930555\" <sip:4930555@sip.portal.test>", "text/plain", "~[ID:9]meet at 5", "m9");
        VippieApplication.openChat(tabs, SipUri.create("4930555", "", "4930555", ""));
        MessagesActivity chat = open(MessagesActivity.class, nextStarted());
        assertTrue(LoggedIn.waitFor(() -> chat.getAdapter().getCount() == 1));
        // Selects the menu item with id 5 as if from the message's context menu; the overridden
        // menu info names row 0, the only message.
        chat.onMenuItemSelected(0, new RoboMenuItem(5) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        Intent forward = nextStarted();
        // Main handles the forward intent and starts the tabs screen in turn.
        Robolectric.buildActivity(Main.class, forward).setup();
        // The tabs screen, opened with Main's intent, starts the picker.
        open(DialerTabsActivity.class, nextStarted());
        Intent pick = nextStarted();
        assertEquals("Forward", pick.getStringExtra("title"));
        // The forwarded text has lost its header: "~[ID:9]meet at 5" is carried as "meet at 5".
        assertEquals("meet at 5", pick.getStringExtra("extra_stream_forward"));
        // A default of 0 is passed, so reading -1 shows the extra was set to -1.
        assertEquals(-1, pick.getIntExtra("extra_stream_attachment_type", 0));
    }
}
