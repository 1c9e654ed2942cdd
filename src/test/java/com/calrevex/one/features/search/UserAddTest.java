/*
 * Exercises the user search screen against a TestPortal. The first test logs in, opens Search from
 * the More popup, finds a seeded account by its user name and saves a contact into a PhoneBook
 * installed beforehand. The second test opens the screen directly and checks the states reached
 * when no user is found. Fields such as searchText, foundUser and stateHandler are read directly,
 * and results are awaited with LoggedIn.waitFor because searches finish after the click returns.
 */
package com.calrevex.one.features.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.contacts.PhoneBook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserAddTest {

    @Rule
    public final TestPortal portal = new TestPortal();

    /** J29: More → Search finds a user of the service by user name on the portal and adds the user to the phone book. */
    @Test
    public void searchFindsUserAndAddsItToThePhoneBook() throws Exception {
        // The phone book is installed before login, so the contacts the screen writes land in it.
        PhoneBook book = PhoneBook.install();
        portal.start();
        portal.addAccount("alice", "pw", "48600100200", "alice77", "", "alice@mail.test", 0, null);
        DialerTabsActivity tabs = LoggedIn.start(portal, "4930123", "secret");
        // Tab 4 opens the More popup. Search is clicked inside the latest popup window, and the
        // intent it starts is built into the screen by hand.
        tabs.getTabWidget().getChildAt(4).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_search_click_receiver).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserAddActivity screen = Robolectric.buildActivity(UserAddActivity.class, search).setup().get();

        screen.searchText.setText("alice77");
        screen.findViewById(R.id.search_btn).performClick();
        // The search text matches the nickname, the fourth argument of addAccount, yet foundUser
        // reports the login, which is the first argument.
        LoggedIn.waitFor(() -> screen.foundUser != null && screen.firstNameField.isShown());
        assertEquals("alice", screen.foundUser.getLogin());
        screen.firstNameField.setText("Alice");
        screen.lastNameField.setText("Brown");
        screen.findViewById(R.id.create).performClick();
        // Saving asks which account should hold the contact.
        AlertDialog accounts = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(accounts).clickOnItem(0); // the phone's own account

        // The seeded digits are stored with a plus in front as the phone entry, and the nickname
        // goes in as an IM entry; both sit under the typed first and last name.
        assertEquals("+48600100200", book.data("Alice Brown", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1"));
        assertEquals("alice77", book.data("Alice Brown", ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE, "data1"));
    }

    /** No user found: an e-mail address offers the invite, a phone number also its rate and a paid call; under three characters nothing is asked. */
    @Test
    public void searchWithoutUserOffersInvites() throws Exception {
        portal.start();
        LoggedIn.start(portal, "4930123", "secret");
        UserAddActivity screen = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        // Two characters is under the minimum, so the search is refused with a toast.
        screen.searchText.setText("ab");
        screen.findViewById(R.id.search_btn).performClick();
        assertEquals(screen.getString(R.string.add_min_char), ShadowToast.getTextOfLatestToast());

        screen.searchText.setText("nobody@mail.test");
        screen.findViewById(R.id.search_btn).performClick();
        // An address with no matching user settles in state 3, where the invite section shows and
        // the paid actions stay hidden.
        LoggedIn.waitFor(() -> screen.stateHandler.getState() == 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invite_section).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.add_user_paid_actions).getVisibility());

        // A number typed with a plus and spaces settles in state 5, where the paid actions show as
        // well.
        screen.searchText.setText("+44 700 111 222");
        screen.findViewById(R.id.search_btn).performClick();
        LoggedIn.waitFor(() -> screen.stateHandler.getState() == 5);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_user_paid_actions).getVisibility());
    }
}
