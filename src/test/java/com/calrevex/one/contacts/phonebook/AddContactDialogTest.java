/*
 * Shows the add-contact dialog over a bare activity, fills its first and last name fields, and
 * checks that Go passes the callback the two names joined by one space.
 */
package com.calrevex.one.contacts.phonebook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.calrevex.one.R;
import com.calrevex.one.ui.dialog.RegistrationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The add-contact dialog joins the two name fields of its layout and hands the name on from its Go button. */
@RunWith(RobolectricTestRunner.class)
public class AddContactDialogTest {

    @Test
    public void goPassesJoinedName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array so the lambda can store the value the assertion reads.
        final String[] saved = new String[1];
        // The callback receives the joined name as its first argument.
        AddContactDialog dialog = AddContactDialog.create(activity, (RegistrationDialog d, Object... args) -> saved[0] = (String) args[0]);
        dialog.show();

        ((EditText) dialog.goButton.getRootView().findViewById(R.id.contact_firstname)).setText("Ann");
        ((EditText) dialog.goButton.getRootView().findViewById(R.id.contact_lastname)).setText("Lee");
        // The assertion follows the click at once, so Go must call the callback synchronously.
        dialog.goButton.performClick();
        assertEquals("Ann Lee", saved[0]);
    }
}
