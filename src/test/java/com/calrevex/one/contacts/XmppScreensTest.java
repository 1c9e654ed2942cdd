/*
 * Opens the XMPP contact screen in three request modes and checks the result each one sets, then
 * runs the XMPP service through create and destroy and confirms that the application's connection
 * keeps no contact that is added to it. Each screen is built from its own intent, so the three
 * cases share no state.
 */
package com.calrevex.one.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.service.xmpp.XmppContact;
import com.calrevex.one.service.xmpp.XmppUri;
import com.calrevex.one.service.xmpp.core.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J55: XMPP stays on its null service; its contact screen (opened by its intent) and service start and change nothing. */
@RunWith(RobolectricTestRunner.class)
public class XmppScreensTest {

    /**
     * Builds the intent the way a caller would: the mode goes through putRequestCode and the
     * contact goes in the "contact" extra, which is null when adding.
     */
    private XmppContactActivity open(int mode, XmppContact contact) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XmppContactActivity.class);
        XmppContactActivity.putRequestCode(intent, mode);
        intent.putExtra("contact", contact);
        return Robolectric.buildActivity(XmppContactActivity.class, intent).setup().get();
    }

    @Test
    public void contactScreenReturnsWhatWasTypedAndTheNullServiceKeepsNothing() throws Exception {
        // Mode 101 with no contact is the add case: both fields are typed and the left button
        // returns them with RESULT_OK.
        XmppContactActivity add = open(101, null);
        ((EditText) add.findViewById(R.id.jid_edt)).setText("alice@chat.example");
        ((EditText) add.findViewById(R.id.name_edt)).setText("Alice");
        add.findViewById(R.id.btn_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The typed contact comes back as a parcelable in the result intent, and the last case
        // reuses it.
        XmppContact typed = shadowOf(add).getResultIntent().getParcelableExtra("contact");
        assertEquals("alice@chat.example", typed.getUri().getAddress());
        assertEquals("Alice", typed.getName());

        // Mode 102 with Bob shows his name, fills the JID field and disables it; the right button
        // finishes with RESULT_CANCELED.
        XmppContactActivity edit = open(102, new XmppContact(XmppUri.parse("bob@chat.example"), "Bob"));
        assertEquals("Bob", ((TextView) edit.findViewById(R.id.contact_info_name)).getText().toString());
        assertFalse(edit.findViewById(R.id.jid_edt).isEnabled());
        assertEquals("bob@chat.example", ((EditText) edit.findViewById(R.id.jid_edt)).getText().toString());
        edit.findViewById(R.id.btn_right).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

        // Mode 103 hides the edit area, and its left button sets a result intent that carries no
        // contact.
        XmppContactActivity view = open(103, typed);
        assertEquals(View.GONE, view.findViewById(R.id.contact_info_edit).getVisibility());
        view.findViewById(R.id.btn_left).performClick();
        assertNull(shadowOf(view).getResultIntent().getParcelableExtra("contact"));

        // the service nothing starts runs and stops on the null service, which keeps no contact
        Robolectric.buildService(XmppService.class).create().destroy();
        // Even after the service has run, adding a contact leaves the contact provider unable to
        // find it.
        VippieApplication.getXmppConnection().addContact(typed);
        assertNull(VippieApplication.getXmppConnection().getContactProvider().findContact("alice@chat.example"));
    }
}
