/*
 * Robolectric tests drive the contacts tab of the dialer and the contact-picking screens against a
 * phone book filled by the test. The helpers shown, position and row read the screen's list
 * adapter or fake a context-menu selection, so each step can act on a contact by name rather than
 * by index. Each test fills the phone book before the portal starts and the screen opens, then
 * waits for the list to load before it asserts.
 */
package com.calrevex.one.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.messages.MessagesActivity;
import com.voipswitch.util.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsScreenTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    /**
     * Collects the display names of ContactItem rows in adapter order and skips any other kind of
     * item; List.toString turns them into one string such as "[Anna Nowak, Bob Smith]", so a whole
     * list is checked in one assertEquals.
     */
    static String shown(ContactsActivity screen) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < screen.contactsList.adapter.getCount(); i++) {
            Object item = screen.contactsList.adapter.getItem(i);
            if (item instanceof ContactItem) {
                names.add(((ContactItem) item).getDisplayName());
            }
        }
        return names.toString();
    }

    /**
     * Returns the first adapter index whose ContactItem has exactly this name, or -1 if there is
     * none; name must not be null because name.equals is called on it.
     */
    static int position(ContactsActivity screen, String name) {
        for (int i = 0; i < screen.contactsList.adapter.getCount(); i++) {
            Object item = screen.contactsList.adapter.getItem(i);
            if (item instanceof ContactItem && name.equals(((ContactItem) item).getDisplayName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * getMenuInfo is overridden to carry an AdapterContextMenuInfo with a null view and both
     * position and id set to the row index, as if a context menu had been opened on that row.
     */
    static RoboMenuItem row(int id, final int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    /** J27: tab 0 lists the phone book; favourites, search by name, keypad digits and number; add, edit and delete. */
    @Test
    public void contactsTabFiltersSearchesAddsEditsAndDeletes() throws Exception {
        PhoneBook book = PhoneBook.install();
        book.add("Anna Nowak", true, "+48600100200");
        // The id returned for Bob is kept so the edit intent can be checked against it later.
        long bob = book.add("Bob Smith", false, "+44700900900");
        book.add("Carl Jones", false, "+15550001111");
        book.add(null, false, "+15550002222"); // a number with no name, listed under no letter
        // The phone book is filled before the portal starts and the user logs in, so the screen
        // loads these entries when it opens.
        portal.start();
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        tabs.getTabWidget().getChildAt(0).performClick();
        ContactsActivity screen = (ContactsActivity) tabs.getCurrentActivity();
        // The list fills asynchronously, so this polls until the three named contacts appear.
        LoggedIn.waitFor(() -> shown(screen).equals("[Anna Nowak, Bob Smith, Carl Jones]"));
        assertEquals("[Anna Nowak, Bob Smith, Carl Jones]", shown(screen));
        View anna = screen.contactsList.adapter.getView(position(screen, "Anna Nowak"), null, screen.contactsList.getList());
        assertNull(((ImageView) anna.findViewById(R.id.contacts_row_im_icon)).getDrawable()); // no code sets it: no online mark
        screen.contactsList.setMessage(0); // no message: the label hides
        assertEquals(View.GONE, screen.findViewById(R.id.contacts_message).getVisibility());

        // Only Anna was added with true as the second argument, and she alone stays under the
        // favourites filter.
        screen.findViewById(R.id.contacts_filter_favorites).performClick();
        assertEquals("[Anna Nowak]", shown(screen));
        screen.findViewById(R.id.contacts_filter_all).performClick();
        assertEquals("[Anna Nowak, Bob Smith, Carl Jones]", shown(screen));

        // "smi" finds "Bob Smith", so name search matches part of a name regardless of letter
        // case.
        screen.searchField.setText("smi");
        assertEquals("[Bob Smith]", shown(screen));
        screen.searchField.setText("566"); // J-O-N on the keypad
        assertEquals("[Carl Jones]", shown(screen));
        // "4470" is a run of digits inside Bob's number +44700900900, so digits also match against
        // numbers.
        screen.searchField.setText("4470");
        assertEquals("[Bob Smith]", shown(screen));
        // Clearing the search brings back the full list, which the position lookups below depend
        // on.
        screen.searchField.setText("");

        // add opens the phone book's insert screen; edit opens the contact in it
        screen.findViewById(R.id.contacts_add).performClick();
        // The add button opens a popup, which is taken from the application shadow as the most
        // recent popup window.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.contacts_activity_add_to_navite_phonebook).performClick();
        Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
        // Menu item id 2 acts as edit and id 3 as delete, as the started intent and the confirm
        // dialog show.
        screen.onMenuItemSelected(0, row(2, position(screen, "Bob Smith")));
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(String.valueOf(bob), edit.getData().getLastPathSegment());

        // delete asks first, then the phone book and the list lose the contact
        screen.onMenuItemSelected(0, row(3, position(screen, "Bob Smith")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reload after a delete is delayed, so the main looper is moved on one second before
        // polling for the shorter list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list reloads after a pause
        LoggedIn.waitFor(() -> shown(screen).equals("[Anna Nowak, Carl Jones]"));
        assertEquals("[Anna Nowak, Carl Jones]", shown(screen));
    }

    /**
     * Sets the target class on the intent and lets the pick mode write itself into it, then runs
     * the activity through setup and waits until Bob is listed; Bob must be in the book, or the
     * assertion fails.
     */
    private static <T extends ContactsActivity> T open(Class<T> type, ContactPickType mode, Intent intent) throws Exception {
        mode.applyTo(intent.setClass(RuntimeEnvironment.getApplication(), type));
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        assertTrue(LoggedIn.waitFor(() -> position(screen, "Bob Smith") >= 0));
        return screen;
    }

    /** Pick modes: a number for the caller, a transfer through the contact screen, a share to a user's chat, several contacts. */
    @Test
    public void pickModesReturnWhatTheirCallerAskedFor() throws Exception {
        PhoneBook book = PhoneBook.install();
        book.add("Anna Nowak", true, "+48600100200");
        // The later steps expect Bob's entry to have the number +44700900900 and the login "bob".
        book.addUserBob(portal);
        portal.start();
        PhoneBook.startSynced(portal);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        ContactsActivity pick = open(ContactsActivity.class, ContactPickType.PICK_PHONE_NUMBER, new Intent());
        // Only the position matters here: the view is null and the id is 0.
        pick.contactsList.getList().performItemClick(null, position(pick, "Bob Smith"), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The result carries a Uri parcelable under "uri" whose address is the picked contact's
        // number.
        assertEquals("+44700900900", ((Uri) shadowOf(pick).getResultIntent().getParcelableExtra("uri")).getAddress());

        ContactsActivity transfer = open(ContactsActivityPopup.class, ContactPickType.PICK_PHONE_NUMBER_FOR_TRANSFER,
                new Intent().putExtra("request_code", 99999));
        transfer.contactsList.getList().performItemClick(null, position(transfer, "Bob Smith"), 0);
        Intent info = app.getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), info.getComponent().getClassName());
        // The transfer pick mode is passed on to the contact info screen, and the popup finishes
        // itself.
        assertEquals(ContactPickType.PICK_PHONE_NUMBER_FOR_TRANSFER, ContactPickType.fromIntent(info));
        assertTrue(transfer.isFinishing());

        ContactsActivity share = open(ContactsActivityPopup.class, ContactPickType.PICK_PHONE_NUMBER_FOR_SHARE,
                new Intent().putExtra("extra_stream_forward", "hello"));
        share.contactsList.getList().performItemClick(null, position(share, "Bob Smith"), 0);
        Intent chat = app.getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), chat.getComponent().getClassName());
        // Sharing opens the chat with the picked user, who is named by the login extra.
        assertEquals("bob", chat.getStringExtra("EXTRA_LOGIN"));

        ContactsMultipleActivity several = open(ContactsMultipleActivity.class, ContactPickType.PICK_MULTIPLE_VIPPIE_NUMBER, new Intent());
        // Several contacts are chosen by checking list items, and the invite text view then
        // confirms the choice.
        several.contactsList.getList().setItemChecked(position(several, "Anna Nowak"), true);
        several.contactsList.getList().setItemChecked(position(several, "Bob Smith"), true);
        several.findViewById(R.id.contacts_invite_text).performClick();
        ArrayList<ParacerableContactEntry> picked = shadowOf(several).getResultIntent()
                .getParcelableArrayListExtra("key_multiple_contacts_picked");
        assertEquals(2, picked.size());
        // Anna is expected as the first picked entry, with her number kept as it was added.
        assertEquals("+48600100200", picked.get(0).getNumber());
    }
}
