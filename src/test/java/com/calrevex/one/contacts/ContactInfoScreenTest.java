/*
 * Drives the contact detail screen end to end against the test portal: a phone book from
 * PhoneBook, a login, then screens built by Robolectric from the intents the app would start. The
 * first test follows a calls-log row into the detail screen, places and hangs up a call, opens a
 * chat, marks a favourite and checks the invite; the second clicks each check-rate control and
 * waits for the rate to show. The SIP calls listener feeds the calls field, which callTo searches
 * while waitFor polls.
 */
package com.calrevex.one.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.callslog.CallsLog;
import com.calrevex.one.callslog.CallsLogActivity;
import com.calrevex.one.messages.MessagesActivity;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallsListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactInfoScreenTest {

    @Rule
    public final TestPortal portal = new TestPortal();
    /**
     * The latest call array from the SIP calls listener; it starts empty so callTo can be polled
     * before any update arrives.
     */
    private SipCall[] calls = new SipCall[0];

    /**
     * Finds a current call by the user part of its URI, or null when there is none, so the waits
     * below can detect both the call's arrival and its removal.
     */
    private SipCall callTo(String user) {
        for (SipCall call : calls) {
            if (user.equals(call.getUri().getUser())) {
                return call;
            }
        }
        return null;
    }

    /** J28: a calls-log row opens the caller's detail with the call history; its call buttons and number page call the user; a mobile non-user gets the invite. */
    @Test
    public void contactDetailShowsHistoryAndCallsFromItsButtons() throws Exception {
        PhoneBook book = PhoneBook.install();
        long bob = book.addUserBob(portal);
        // Carol's number is not a portal account, so she stays a non-user; the last step relies on
        // this.
        long carol = book.add("Carol Jones", false, "+48600700800");
        portal.start();
        DialerTabsActivity tabs = PhoneBook.startSynced(portal);
        // Clearing the singleton log first means the list holds exactly the two calls added next.
        CallsLog.getInstance().clearLog(null);
        CallsLog.getInstance().addCall("bob", "Bob Smith", CallsLog.TYPE_INCOMING, 200, 1000, 60);
        CallsLog.getInstance().addCall("bob", "Bob Smith", CallsLog.TYPE_OUTGOING, 200, 2000, 30);
        // Tab 3 holds the calls log, as the cast on the next line shows.
        tabs.getTabWidget().getChildAt(3).performClick();
        CallsLogActivity log = (CallsLogActivity) tabs.getCurrentActivity();
        // The waitFor until the adapter shows both rows keeps the click below from landing on an
        // empty list.
        LoggedIn.waitFor(() -> log.getListAdapter().getCount() == 2);
        // Robolectric records the activity the click starts instead of launching it, so the intent
        // is fetched and the detail screen is built from it by hand.
        log.getListView().performItemClick(null, 0, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        assertEquals("Bob Smith", ((TextView) info.findViewById(R.id.title_label)).getText().toString());
        // the tapped row is the newest call, the outgoing one: the history shows that call only
        assertEquals(View.GONE, info.findViewById(R.id.contacts_call_log_section_incoming).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.contacts_call_log_section_outgoing).getVisibility());

        // The listener stores every calls update, which lets callTo see the call appear and then
        // disappear.
        VippieApplication.getSipManager().getCallManager().addCallsListener(new SipCallsListener() {
            @Override
            protected void onCallsUpdated(SipCall[] current, SipCall active) {
                calls = current;
            }
        });
        // The call is hung up and the test waits until it is gone, so no call is left running into
        // the later steps.
        info.findViewById(R.id.freecall).performClick();
        LoggedIn.waitFor(() -> callTo("bob") != null);
        VippieApplication.getSipManager().getCallManager().hangup(callTo("bob"));
        LoggedIn.waitFor(() -> callTo("bob") == null);

        // from the contact list: a page per number; its chat button opens the user's chat, the star marks a favourite
        info = Robolectric.buildActivity(ContactInfoActivity.class, new Intent().putExtra("EXTRA_CONTACT_ID", bob)).setup().get();
        // The page for number 0 is taken straight from the adapter, with a throwaway parent, so
        // its buttons can be clicked without the page ever being displayed.
        View page = info.numbersAdapter.getView(0, null, new FrameLayout(info));
        page.findViewById(R.id.vippie_freesms).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bob", chat.getStringExtra("EXTRA_LOGIN"));
        info.findViewById(R.id.contact_favorite).performClick();
        // The favourite flag is read back from the repository, not from the view, so the click
        // must have been saved.
        assertTrue(ContactsRepository.getInstance().getContact(bob, false).isFavorite());
        assertEquals(View.GONE, info.findViewById(R.id.contact_info_invite_section).getVisibility());

        // a mobile number of someone who does not use the service is offered the invite
        info = Robolectric.buildActivity(ContactInfoActivity.class, new Intent().putExtra("EXTRA_CONTACT_ID", carol)).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.contact_info_invite_section).getVisibility());
    }

    /**
     * Walks from view up through its parents to page and returns true only if every view on the
     * way is VISIBLE; page itself is not checked, and view must lie inside page.
     */
    private static boolean shown(View view, View page) {
        for (View v = view; v != page; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** J25 on a contact's detail: a number's check-rate control loads, then shows, its call and SMS rates. */
    @Test
    public void checkRateShowsTheCallAndSmsRates() throws Exception {
        long carl = PhoneBook.install().add("Carl Jones", false, "+15550001111");
        // The rate for prefix 1555 covers Carl's +15550001111: 0.03 for a call and 0.02 for an
        // SMS.
        portal.addRate("1555", "US", "USA", 0.03, 0.02);
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, new Intent().putExtra("EXTRA_CONTACT_ID", carl)).setup().get();
        FrameLayout parent = new FrameLayout(info);
        View page = info.numbersAdapter.getView(0, null, parent);
        // Each pair is a check control and the rate text it reveals; the call pair is handled
        // first, then the SMS pair, with the same steps.
        for (int[] ids : new int[][] { { R.id.call_checkrate_check, R.id.call_rate }, { R.id.sms_checkrate_check, R.id.sms_rate } }) {
            ViewSwitcher check = page.findViewById(ids[0]);
            assertEquals(View.GONE, page.findViewById(ids[1]).getVisibility());
            check.performClick();
            assertEquals(ProgressBar.class, check.getCurrentView().getClass()); // loading
            // Passing page as the convertView rebinds the same page, so the poll sees the rate
            // text once the loaded rate is bound and it and its ancestors are visible.
            assertTrue(LoggedIn.waitFor(() -> shown(info.numbersAdapter.getView(0, page, parent).findViewById(ids[1]), page)));
            assertEquals(View.GONE, check.getVisibility());
        }
        // Everything except digits and dots is stripped, so any currency sign or label around the
        // value does not matter.
        assertEquals("0.03", ((TextView) page.findViewById(R.id.call_rate)).getText().toString().replaceAll("[^0-9.]", ""));
        assertEquals("0.02", ((TextView) page.findViewById(R.id.sms_rate)).getText().toString().replaceAll("[^0-9.]", ""));
    }
}
